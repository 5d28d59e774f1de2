/*
 * Nullable response holder for a trend: x labels, high and low float series, and a summary.
 */
package com.yx.yunxhs.newbiz.activity.home

class BloodPressureTrendRes {

    var x:List<String>? = null
    var high:List<Float>? = null
    var low:List<Float>? = null
    var briefSummary:String? = null
}
