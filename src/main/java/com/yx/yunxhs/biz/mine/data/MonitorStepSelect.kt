/*
 * Data holder for an optional date range as Longs, a Boolean flag and an Int, all nullable and
 * null by default.
 */
package com.yx.yunxhs.biz.mine.data

data class MonitorStepSelect (
    var endDate: Long? = null,
    var startDate: Long? = null,
    var  currentFlag: Boolean? = null,
    var  circleTime:Int?=null
)
