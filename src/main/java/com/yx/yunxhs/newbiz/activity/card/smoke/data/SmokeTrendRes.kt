/*
 * Trend response holding label strings, float values and an integer target.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class SmokeTrendRes {
    var x : List<String>? = null
    var value : List<Float>? = null
    var targetValue : Int? = null
}
