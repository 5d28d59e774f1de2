/*
 * Callback that delivers the confirmed multi-selection as a nullable string.
 */
package com.yx.yunxhs.common.widgets.dialog.adapter

/**
 * 用户多选项
 */
interface OnMultiItemDialogListener {

    fun onComfirm(result: String?)
}
