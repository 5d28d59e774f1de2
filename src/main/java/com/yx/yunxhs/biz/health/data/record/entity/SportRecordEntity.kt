/*
 * Carries calorie, duration and userId strings with YxhsRecordSportVo items, and stepCalorie
 * defaults to null.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class SportRecordEntity(
    val stepCalorie: String? = null,
    val calorie: String,
    val duration: String,
    val list: List<YxhsRecordSportVo>,
    val userId: String
)
