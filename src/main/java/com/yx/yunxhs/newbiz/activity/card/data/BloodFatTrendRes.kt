/*
 * Holds nullable lists: String labels in x and four Float series.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class BloodFatTrendRes {
    var x: List<String>? = null
    var tcho: List<Float>? = null
    var tg: List<Float>? = null
    var ldlC: List<Float>? = null
    var hdlC: List<Float>? = null
}
