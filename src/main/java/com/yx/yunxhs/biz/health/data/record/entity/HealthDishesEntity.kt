/*
 * A page of Record items with the same paging counters as HabitRecordEntity, but without countId
 * or maxLimit.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class HealthDishesEntity(
    val current: Int,
    val hitCount: Boolean,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
