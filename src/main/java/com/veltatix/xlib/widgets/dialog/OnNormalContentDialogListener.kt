/*
 * Dialog listener: the right click carries a content string; left click, cancel and dismiss have
 * no arguments.
 */
package com.veltatix.xlib.widgets.dialog

interface OnNormalContentDialogListener {

    fun clickRight(content: String)

    fun clickLeft()

    fun onCancle()

    fun onDismiss()

}
