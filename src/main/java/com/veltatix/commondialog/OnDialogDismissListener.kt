/*
 * Single-method callback interface for reporting that a dialog was dismissed.
 */
package com.veltatix.commondialog

interface OnDialogDismissListener {
    fun onDismiss()
}
