/*
 * Holds one medication entry as a serializable data class: many read-only drug reference strings,
 * mutable intake fields for quantity, unit, route code, name, take and record time, and two
 * getters that turn the intake fields into display text.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import java.io.Serializable

/**
 * Only id is nullable, and the intake fields are var so callers can change them after
 * construction.
 */
data class CdssCitationYyzs(
    val atc: String,
    val blfy: String,
    val cf: String,
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val csmssyz: String,
    val dlyj: String,
    val fdarsywfj: String,
    val fyyjs: String,
    val hxcf: String,
    var id: String?,
    val jg: String,
    val jj: String,
    val lcsy: String,
    val lsj: String,
    val pzwh: String,
    val remark: String,
    val scqy: String,
    val sfotc: String,
    val spmc: String,
    val status: String,
    val syz: String,
    val tymc: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val yfyl: String,
    val ypjgfj: String,
    val ywfl: String,
    val ywmc: String,
    val ywxhzy: String,
    val yyxz: String,
    val zysx: String,

    /**
     * 摄入数量
     */
    var quality: String,

    /**
     * 用药编号
     */
    var medicalId: String,

    /**
     * 单位
     */
    var unit: String,
    /**
     * 给药方式
     */
    var type: String,
    /**
     * 名称
     */
    var name: String,

    /**
     * 服用方式
     */
    var take: String,

    /**
     * 记录时间
     */
    var recordTime: Long
) : Serializable{
    val useType: String get() {
        // Recomputed on every read, so later changes to type show up; "2" and "3" pick their
        // labels, and any other code, including an empty one, falls back to "内服".
        return when (type) {
            "2" -> {
                "外敷"
            }
            "3" -> {
                "注射"
            }
            else -> {
                "内服"
            }
        }
    }

    val useQuantity: String get() {
        // Joins the two strings with no separator: quality "5" and unit "mg" give "5mg", and an
        // empty unit leaves only the quantity.
        return "${quality}${unit}"
    }
}
