/*
 * Applies a finished page query: code "0" posts data to dietFoodBeanResData, and every other code
 * shows the message or a fixed fallback.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

class SelectPageResult(private val outer: SelectPageCoroutine, private val result: BaseResult<DietFoodBeanRes>) {
    operator fun invoke() {
        if (result.code == "0") {
            outer.model.dietFoodBeanResData.postValue(result.data)
        } else {
            if (result.code != "100100102") ToastNewUtils.showToast(result.message ?: "请求失败")
            else {
                // Only code "100100102" empties the stored token before the toast.
                LoginUtils.putUserToken("")
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    }
}
