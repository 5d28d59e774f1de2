/*
 * Single-method callback interface for reporting a dialog cancellation.
 */
package com.veltatix.commondialog

interface OnDialogCancleListener {
    fun onCancle()
}
