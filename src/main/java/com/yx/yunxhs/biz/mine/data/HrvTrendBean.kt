/*
 * Holds HRV trend series as lists of hours, pNN50 scores and LF/HF scores.
 */
package com.yx.yunxhs.biz.mine.data

class HrvTrendBean {
    var hour: List<Int>? = null//时间数组

    var pnn50Score: List<Float>? = null//pnn50数组

    var lfHfScore: List<Float>? = null//LfHf数组
}
