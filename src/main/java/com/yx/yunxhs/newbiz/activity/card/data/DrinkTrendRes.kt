/*
 * Response body of DrinkTrend: x labels, float values and an integer target, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class DrinkTrendRes {
    var x: List<String>? = null
    var target: Int? = null
    var value: List<Float>? = null
}
