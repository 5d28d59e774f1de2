/*
 * Holds one immutable record with calorie, carbohydrate, fat and protein kept as strings, a nested
 * CdssDishes object with its id, and the owning record and user ids.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class YxhsRecordDietDetailVo(
    val calorie: String,
    val carbohydrate: String,
    val cdssDishes: CdssDishes,
    val cdssDishesId: String,
    val deptNo: String,
    val fat: String,
    val id: String,
    val protein: String,
    val quality: String,
    val recordId: String,
    val userId: String
)
