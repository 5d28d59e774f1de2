/*
 * Routes an isDisplay response: code "0" passes data.data to success, and any other code only
 * shows a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

internal fun showIsDisplayResult(success: (data: Any?) -> Unit, data: BaseResult<*>) {
    if (data.code == "0") {
        success(data.data)
    } else {
        ToastNewUtils.showToast(data.message ?: "请求失败")
    }
}
