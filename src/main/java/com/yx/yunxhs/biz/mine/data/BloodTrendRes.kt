/*
 * Parallel chart series: x labels with high, low and pulse values.
 */
package com.yx.yunxhs.biz.mine.data

/**
 * @desc 血压柱状图数据
 */
class BloodTrendRes {
    var x: List<String>? = null
    var high: List<Float>? = null
    var low: List<Float>? = null
    var pulse: List<Int>? = null
}
