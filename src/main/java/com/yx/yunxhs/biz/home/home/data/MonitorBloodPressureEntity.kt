/*
 * Holds one blood pressure reading with pulse and update date; every field defaults to null.
 */
package com.yx.yunxhs.biz.home.home.data

data class MonitorBloodPressureEntity(
    var diastolicPressure: Int? = null,
    var systolicPressure: Int? = null,
    var updateDate: String ? = null,
    var pulse: Int ? = null
)
