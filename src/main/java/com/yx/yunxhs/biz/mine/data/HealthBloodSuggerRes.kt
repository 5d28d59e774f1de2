/*
 * Latest blood-sugar reading with date, time, fasting and after-meal values and flags, plus a
 * nested trend.
 */
package com.yx.yunxhs.biz.mine.data

/**
 * @des 血糖最新检测数据
 */
class HealthBloodSuggerRes {
    //日期
    var date: String = ""
    //时间
    var time: String = ""
    //空腹血糖
    var fasting: Float? = null

    var afterDinner: Float? = null

    var fastingFlag: Int? = null

    var afterDinnerFlag: Int? = null
    //检测趋势
    var trend: HealthBloodSuggerTrend? = null
}
