/*
 * Holds one page of DrugRecord results, using the same paging fields as DrugPlanSearchEntity.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugRecordEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<DrugRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
