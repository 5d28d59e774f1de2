/*
 * Same shape as SymptomRecordEntity, but its list holds SymptomSearchRecord items.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * No property has a default, so every constructor call must supply all ten.
 */
data class SymptomSearchEntity(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var pages: Int,
    var records: MutableList<SymptomSearchRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
