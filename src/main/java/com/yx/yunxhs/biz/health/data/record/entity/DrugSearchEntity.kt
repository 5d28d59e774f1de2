/*
 * Holds one page of drug search results: the records list, plus the counters that describe the
 * page and the total.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugSearchEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<DrugSearchRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
