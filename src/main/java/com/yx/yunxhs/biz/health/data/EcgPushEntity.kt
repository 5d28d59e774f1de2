/*
 * Carries one ECG push payload: timing and sign strings plus three integer sample lists.
 */
package com.yx.yunxhs.biz.health.data

/**
 * Rate defaults to "125"; each instance gets its own empty, mutable lists.
 */
data class EcgPushEntity(
    var rate: String? = "125",
    var startTime: String? = null,
    var timestamp: Long? = null,
    var lastEndCount: String? = null,
    var sign: String? = null,
    var ecgs: ArrayList<Int> = arrayListOf(),
    var hbrs: ArrayList<Int> = arrayListOf(),
    var noise: ArrayList<Int> = arrayListOf()
)
