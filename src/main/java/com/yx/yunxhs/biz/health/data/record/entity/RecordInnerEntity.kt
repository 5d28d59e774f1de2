/*
 * Holds one serializable health record with every field as a string. The type code selects both
 * the display label and the unit. The derived properties are recomputed on each read and never
 * stored.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import com.yx.yunxhs.biz.home.step.TimeUtil
import java.io.Serializable

data class RecordInnerEntity(
        val createDate: String,
        val createUserId: String,
        val createUserName: String,
        val deptNo: String,
        val detectionTime: String,
        val error: String,
        val id: String,
        val recordTime: String,
        val remark: String,
        val status: String,
        val type: String,
        val updateDate: String,
        val updateUserId: String,
        val updateUserName: String,
        val userId: String,
        val value: String)
    : Serializable {

    val name: String get() {
        // Only codes "1" and "2" are matched, so any other code, including an empty one, is
        // labeled as weight.
        return when (type) {
            "1" -> "体温"
            "2" -> "血糖"
            else -> "体重"
        }
    }

    val formatRecordTime:String get() {
        // TimeUtil converts the stored recordTime text again on every access.
        return TimeUtil.getYYYYMMDDHHMMByData(recordTime)
    }

    /**
     * The unit follows name's mapping with the same weight fallback, and value is appended
     * without being parsed.
     */
    val useQuantity:String get() {
        return when(type){
            "1" -> value+"℃"
            "2" -> value+"mmol/L"
            else -> value+"KG"
        }
    }
}
