/*
 * Holds one dated blood-sugar reading with fasting and after-meal values, their flags and summary
 * text.
 */
package com.yx.yunxhs.biz.mine.data

/**
 * @des 血糖数据
 */
class BloodSugarNew {
    //数据日期
    var date: String? = null
    //数据时间
    var time: String? = null
    //空腹血糖
    var fasting: Float? = null
    var low: Float? = null
    //餐后2小时血糖
    var afterDinner: Float? = null

    var afterDinnerFlag: Int? = null
    var fastingFlag: Int? = null

    //特别建议
    var summary: String = ""
}
