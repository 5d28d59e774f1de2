/*
 * Nullable chart data: x labels, two HeartRateBean fields, two Float lists.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

class StepTrendBean {
    var x:List<String>?=null
    var distance: HeartRateBean?=null
    var heartRate: HeartRateBean?=null
    var heartRates:List<Float>?=null
    var distances:List<Float>?=null
}
