/*
 * Turns a sport save-or-update result into feedback: code "0" runs success, and any other code
 * toasts the message.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

internal fun handleSaveOrUpdateSportResult(result: BaseResult<*>, success: () -> Unit) {
    if (result.code == "0") {
        success()
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
