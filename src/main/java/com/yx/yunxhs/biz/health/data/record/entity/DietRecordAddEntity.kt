/*
 * Carries a new diet record: its list of entries, record time, attachment ids, height and type.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DietRecordAddEntity(
    val attachmentIds: String,
    val list: List<Record>,
    val recordTime: String,
    val height: String,
    val type: String
)
