/*
 * Branches on a drink trend result's code on the caller's thread, with no dispatcher switch: "0"
 * posts the data to drinkTrendRes, "100100102" stores an empty token, and other codes are toasted.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

/**
 * 饮水趋势结果处理器
 */
fun CardModel.handleDrinkTrendResult(result: BaseResult<DrinkTrendRes>) {
    when (result.code) {
        "0" -> drinkTrendRes.postValue(result.data)
        "100100102" -> LoginUtils.putUserToken("")
        else -> ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
