/*
 * Interprets a finished BaseResult with any payload type. Code "0" runs the success callback,
 * other codes show the message or fallback text as a toast, and code "100100102" also resets the
 * stored user token first.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

class DeleteMedicineResultBlock(
    private val success: () -> Unit,
    private val result: BaseResult<*>
) {
    fun execute() {
        if (result.code == "0") {
            success.invoke()
        } else {
            when (result.code) {
                "100100102" -> {
                    LoginUtils.putUserToken("")
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }

                else -> {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }
    }
}
