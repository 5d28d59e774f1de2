/*
 * Holds one medication plan record plus display labels derived from its raw fields.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DrugPlanRecordEntityItem(
    val cdssCitationYyzs: CdssCitationYyzs,
    val cycle: Int,
    val cycleType: String,
    val deptNo: String,
    val enable: String,
    val endTime: String,
    var id: String?,
    val medicalId: String,
    val medicineTimeId: String,
    val name: String,
    val quality: String,
    val startTime: String,
    val type: String,
    val unit: String,
    val userId: String,
    val yxhsPlanMedicinesTimes: YxhsPlanMedicinesTimes
){
    /**
     * Type "2" reads external use, "3" injection, and any other code oral.
     */
    val useType: String get() {
        return when (type) {
            "2" -> "外敷"
            "3" -> "注射"
            else -> "内服"
        }
    }
    /**
     * No separator: quality "2" with unit "片" gives "2片".
     */
    val useQuantity: String get() {
        return quality + unit
    }
}
