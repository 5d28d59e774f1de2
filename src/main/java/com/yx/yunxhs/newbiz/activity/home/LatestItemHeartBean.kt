package com.yx.yunxhs.newbiz.activity.home

/**
 * Latest heart-rate reading of the home card.
 */
class LatestItemHeartBean {
    var date: String? = ""//	日期
    var value: Int? = null// 心率(bpm)
}
