/*
 * Query inputs for health reports; startDate and currentFlag may be null, but endDate may not.
 */
package com.yx.yunxhs.biz.health.data.report.entity

data class HealthReportParam(
    val currentFlag:Boolean?,
    val endDate: Long,
    val height: String,
    val startDate: Long?
)
