/*
 * Handles a diet save result on the caller's thread. The success callback runs on success; any
 * failure shows a toast instead.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

class AddDietUi(
    private val model: DietModel,
    private val result: BaseResult<*>,
    private val success: () -> Unit
) {
    fun run() {
        // Only code "0" counts as success.
        if (result.code == "0") {
            success.invoke()
        } else {
            // Code 100100102 also writes an empty user token before showing the same toast; a null
            // message shows 请求失败.
            if (result.code == "100100102") {
                LoginUtils.putUserToken("")
                ToastNewUtils.showToast(result.message ?: "请求失败")
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    }
}
