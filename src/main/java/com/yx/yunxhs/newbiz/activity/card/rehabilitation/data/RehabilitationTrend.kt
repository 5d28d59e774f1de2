/*
 * Response of the trend call, with summary rates and times, plus x labels and a list of
 * RehabilitationItem entries.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationTrend {
    var lowerRate: Float? = null
    var upperRate: Float? = null
    var standardRate: Float? = null
    var totalRate: Float? = null
    var targetMotionTime: Int? = null
    var notTargetMotionTime: Int? = null
    var x: List<String>? = null
    var list: List<RehabilitationItem>? = null
}
