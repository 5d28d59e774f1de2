/*
 * Response body of DietTrend: x-axis labels and float values, all nullable when absent.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class DietTrendRes {
    var x: List<String>? = null
    var value: List<Float>? = null
}
