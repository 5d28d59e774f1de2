/*
 * Holds one page of health report Records together with paging counters such as current page,
 * size, total and pages.
 */
package com.yx.yunxhs.biz.health.data.report.entity

data class HealthReportHistoryEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Any,
    val optimizeCountSql: Boolean,
    val orders: List<Any>,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
