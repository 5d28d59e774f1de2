/*
 * Holds one page of drug-time records, with the same paging fields as the drug search page.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import java.util.ArrayList

data class DrugTimesEntity(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Any,
    val optimizeCountSql: Boolean,
    val pages: Int,
    val records: ArrayList<DrugTimesRecord>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
