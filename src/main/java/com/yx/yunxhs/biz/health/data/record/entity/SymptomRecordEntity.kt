/*
 * Bundles a mutable list of SymptomRecord items with paging counters and flags.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * Equality, hashing and copy use all ten properties.
 */
data class SymptomRecordEntity(
    var countId: String,
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var pages: Int,
    var records: MutableList<SymptomRecord>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
