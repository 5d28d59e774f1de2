/*
 * Holds nullable String labels plus three nullable lists of Int values.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class BloodTrendRes {

    var x: List<String>? = null
    var high: List<Int>? = null
    var low: List<Int>? = null
    var pulse: List<Int>? = null
}
