/*
 * Mutable holder for an hbrAvg integer and an update date string, both nullable and null by
 * default.
 */
package com.yx.yunxhs.biz.health.data

data class EcgAlgHbrReport(
    var hbrAvg: Int? = null,
    var updateDate: String? = null
)
