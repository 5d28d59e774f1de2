/*
 * Wraps a SportRecord list with paging fields such as current, size, pages and total, all
 * immutable.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class SportSearchEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<SportRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
