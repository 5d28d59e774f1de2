/*
 * Holds calorie, carbohydrate, fat and protein totals as Int beside their aim values as String,
 * plus a list of YxhsRecordDietList.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class DietRecordEntity(
    val aimCalorie: String,
    val aimCarbohydrate: String,
    val aimFat: String,
    val aimProtein: String,
    val calorie: Int,
    val carbohydrate: Int,
    val fat: Int,
    val list: List<YxhsRecordDietList>,
    val protein: Int
)
