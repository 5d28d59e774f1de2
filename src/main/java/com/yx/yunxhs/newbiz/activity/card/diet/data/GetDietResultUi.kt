/*
 * Applies a getDietResult reply: code "0" posts the payload to dietUtilsReqData, and any other
 * code shows the reply message, or a fixed fallback text, as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

class GetDietResultUi(private val model: DietModel, private val result: BaseResult<*>) {

    fun run() {
        if (result.code == "0") {
            // A payload of any other type makes this cast throw, while a null payload is posted as
            // null.
            model.dietUtilsReqData.postValue(result.data as DietUtilsBeanRes?)
        } else {
            // This code makes the stored user token get cleared
            if (result.code == "100100102") {
                LoginUtils.putUserToken("")
                ToastNewUtils.showToast(result.message ?: "请求失败")
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    }
}
