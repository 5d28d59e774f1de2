/*
 * Blood pressure reading with Int high, low and pulse; every field is nullable and starts null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 血压：保存时的请求体，也是最新血压的返回值
 */
class BloodPressureReq {
    var patientId: String? = null
    var time: String? = null
    var date: String? = null
    var high: Int? = null
    var low: Int? = null
    var pulse: Int? = null
    var suggest: String? = null
}
