/*
 * A page of HabitRecord items, with its paging counters (current, size, pages, total) and query
 * flags.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class HabitRecordEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<HabitRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
