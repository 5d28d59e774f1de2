/*
 * Reports a dialog's positive choice with a nullable item, or its negative choice.
 */
package com.veltatix.commondialog

import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem

interface OnDialogClickListener{
    fun onPositive(item: DialogTextItem?)

    fun onNegative()
}
