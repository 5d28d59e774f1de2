/*
 * Describes one drug-time entry as flat values: its name, unit, times, sort order and status.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugTimesRecord(
    val createDate: Any,
    val createUserId: String,
    val createUserName: String,
    val details: String,
    val exec: String,
    val fixed: String,
    val id: String,
    val medicalOrders: String,
    val name: String,
    val remark: String,
    val sort: Int,
    val status: String,
    val time: String,
    val times: Int,
    val unit: String,
    val updateDate: Any,
    val updateUserId: String,
    val updateUserName: String
)
