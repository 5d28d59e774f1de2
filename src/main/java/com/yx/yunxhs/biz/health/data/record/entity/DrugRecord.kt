/*
 * Holds one recorded drug entry, made Serializable, with two derived display values for how the
 * drug is taken and how much.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import java.io.Serializable

data class DrugRecord(
    val cdssCitationYyzs: CdssCitationYyzs,
    val deptNo: String,
    val id: String,
    val medicalId: String,
    val name: String,
    val quality: String,
    val recordTime: String,
    val take: String,
    val type: String,
    val unit: String,
    val userId: String
) : Serializable {
    /**
     * Recomputed on each read: type "3" gives 注射, "2" gives 外敷, and any other code falls back to
     * 内服.
     */
    val useType get() = when (type) {
        "3" -> "注射"
        "2" -> "外敷"
        else -> "内服"
    }

    /**
     * Joins the strings with no separator, so quality "2" and unit "片" give "2片".
     */
    val useQuantity get() = quality + unit
}
