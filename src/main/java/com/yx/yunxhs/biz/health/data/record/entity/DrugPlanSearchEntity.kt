/*
 * Holds one page of a paged search result whose records are CdssCitationYyzs items, along with
 * page counters and totals.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugPlanSearchEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: List<CdssCitationYyzs>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
