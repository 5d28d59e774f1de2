/*
 * Holds one sport record as a data class that compares by value; every field is a String,
 * including calorie and duration.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class YxhsRecordSportVo(
    val calorie: String,
    val calorieId: String,
    val category: String,
    val deptNo: String,
    val duration: String,
    val id: String,
    val itemName: String,
    val kj: String,
    val lc: String,
    val mets: String,
    val recordTime: String,
    val userId: String
)
