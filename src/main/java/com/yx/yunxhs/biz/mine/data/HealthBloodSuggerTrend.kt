/*
 * Pairs x-axis date labels with per-type value lists in trend.
 */
package com.yx.yunxhs.biz.mine.data

class HealthBloodSuggerTrend {
    //X轴	检测日期
    var x: List<String>? = null
    var trend: BloodSuggerTrend? = null
}
