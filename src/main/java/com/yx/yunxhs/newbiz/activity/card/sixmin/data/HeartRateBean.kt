/*
 * avg, max and min are nullable Floats; maxDate and minDate are strings.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

/**
 * 心率或步行距离的平均、最大、最小值及出现日期
 */
class HeartRateBean {
    var avg: Float? = null
    var max: Float? = null
    var maxDate: String? = null
    var min: Float? = null
    var minDate: String? = null
}
