package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * Describe: 饮食工具计算请求bean
 */
data class DietUtilsReq(
    /**
     * 性别
     */
    var sex: String,
    /**
     * 身高(单位：cm)
     */
    var height: Float?,
    /**
     *体重(单位：kg)
     */
    var weight: Float?,
    /**
     *劳动强度
     */
    var labourIntensity: String
){
}
