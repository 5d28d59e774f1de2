package com.yx.yunxhs.newbiz.activity.home

/**
 * Latest HRV result of the home card: entry 0 of hrv is the spirit (精神) score, entry 1 the
 * fatigue (疲劳) score.
 */
class EcgHrvBeann {
    var date: String? = null
    var hrv: List<HrvAvg>? = null

    class HrvAvg {
        var avg: Float? = null
    }
}
