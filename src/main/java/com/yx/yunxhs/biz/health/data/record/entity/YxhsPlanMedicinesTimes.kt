/*
 * Holds one immutable record with creator and updater audit fields plus name, time, count, unit,
 * sort and status values.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * Every property is non-null, and equality, hashCode and copy cover all eighteen of them.
 */
data class YxhsPlanMedicinesTimes(
    val createDate: String,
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
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String
)
