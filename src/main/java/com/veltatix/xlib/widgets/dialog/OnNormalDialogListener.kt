/*
 * Listener for a dialog's right and left clicks, cancel and dismiss.
 */
package com.veltatix.xlib.widgets.dialog

interface OnNormalDialogListener {
    fun onCancle()

    fun clickRight()

    fun clickLeft()

    fun onDismiss()
}
