/*
 * Two DietModel extensions for the paged food query: one passes the request straight to repo, the
 * other publishes the outcome.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

/**
 * 分页查询食物的请求，SelectPageBlock 在 IO 线程调用
 */
internal fun DietModel.selectPageData(dietFoodBeanReq: DietFoodBeanReq) = repo.selectPage(dietFoodBeanReq)

/**
 * 分页查询结果：code "0" 更新 dietFoodBeanRes
 */
internal fun DietModel.handleSelectPage(result: BaseResult<DietFoodBeanRes>) {
    if (result.code == "0") {
        dietFoodBeanResData.postValue(result.data)
    } else {
        // Code 100100102 writes an empty user token first; every failure then toasts the message
        // or 请求失败 and leaves the posted data as it was.
        if (result.code == "100100102") LoginUtils.putUserToken("")
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
