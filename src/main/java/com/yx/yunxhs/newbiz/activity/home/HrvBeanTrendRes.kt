/*
 * Carries an HRV trend: a summary, two score series and x labels, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.home

class HrvBeanTrendRes {
    var briefSummary: String? = null
    var lfHfAvgScore: List<Float>? = null
    var pnn50AvgScore: List<Float>? = null
    var x: List<String>? = null
}
