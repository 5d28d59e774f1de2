/*
 * Carries a batch of CdssCitationYyzs items that share one recordTime, stored as a Long.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugRecordAddEntity(
    val list: List<CdssCitationYyzs>,
    val recordTime: Long
)
