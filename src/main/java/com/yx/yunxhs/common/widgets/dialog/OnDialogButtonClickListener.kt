/*
 * Callback for a dialog button press, identified by an integer id.
 */
package com.yx.yunxhs.common.widgets.dialog

interface OnDialogButtonClickListener {

    fun onClick(id : Int)

}
