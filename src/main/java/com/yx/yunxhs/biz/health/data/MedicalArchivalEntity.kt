/*
 * Holds one page of medical archival records plus paging counters; records may be null.
 */
package com.yx.yunxhs.biz.health.data

data class MedicalArchivalEntity(
    var current: Int,
    var hitCount: Boolean,
    var optimizeCountSql: Boolean,
    var searchCount: Boolean,
    var pages: Int,
    var size: Int,
    var total: Int,
    var records: List<MedicalArchivalItem>?
)
