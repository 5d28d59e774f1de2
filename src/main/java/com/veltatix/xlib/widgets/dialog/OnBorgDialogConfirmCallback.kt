/*
 * Delivers the muscle-tiredness and breathing values as strings, or reports cancel.
 */
package com.veltatix.xlib.widgets.dialog

interface OnBorgDialogConfirmCallback {
    fun onConfirm(musclesTired: String, breathing: String)

    fun onCancle()
}
