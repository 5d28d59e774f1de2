/*
 * Callback that receives an edit field's new string value.
 */
package com.yx.yunxhs.common.widgets.dialog

interface OnEdittextInputListener {

    fun valueChange(value : String)

}
