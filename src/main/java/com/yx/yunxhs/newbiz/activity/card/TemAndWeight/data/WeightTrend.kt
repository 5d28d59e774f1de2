/*
 * Weight trend response with x-axis labels and weight values, both nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

class WeightTrend {
    var x:List<String>? = null
    var weight: List<Float>? = null
}
