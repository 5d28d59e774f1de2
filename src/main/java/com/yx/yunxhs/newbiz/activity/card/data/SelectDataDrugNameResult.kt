/*
 * Toasts the message of any result whose code is not "0", or a fixed fallback text when that
 * message is null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

fun showSelectDataDrugNameError(result: BaseResult<*>) {
    if (result.code != "0") {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
