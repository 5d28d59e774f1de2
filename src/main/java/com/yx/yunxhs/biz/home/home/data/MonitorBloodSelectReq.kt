/*
 * Holds a flag defaulting to true plus optional start and end date strings, both defaulting to
 * null.
 */
package com.yx.yunxhs.biz.home.home.data

data class MonitorBloodSelectReq(
    var currentFlag: Boolean = true,
    var startDate: String? = null,
    var endDate: String? = null
)
