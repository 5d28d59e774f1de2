package com.yx.yunxhs.biz.mine.data

/**
 * @des 血压最新检测数据
 */
class HealthBloodPressureRes {
    //日期
    var date: String = ""
    //时间
    var time: String = ""
    //高压
    var high: Int? = null
    //低压
    var low: Int? = null

    /**
     * Judgement flags for the high and low readings respectively.
     */
    var highFlag: Int? = null
    var lowFlag: Int? = null
    //趋势
    var trend: BloodTrendRes? = null
}
