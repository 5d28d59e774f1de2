package com.yx.yunxhs.newbiz.activity.home

/**
 * Latest blood-pressure reading of the home card: systolic (high) and diastolic (low) values,
 * null until supplied.
 */
class LatestItemBloodPressureBean {
    var date: String? = ""//	日期
    var time: String? = ""//	时间
    var high: Float? = null// 收缩压
    var low: Float? = null// 舒张压
}
