package com.yx.yunxhs.biz.health.data.record.entity

/**
 * 描述:用药计划添加
 */
data class DrugPlanAddEntity(
    val cdssCitationYyzs: CdssCitationYyzs,
    val cycle: Int,
    val cycleType: String,
    val enable: String = "1",
    val medicalId: String,
    val medicineTimeId: String,
    val name: String,
    val quality: String,
    val startTime: String,
    val type: String,
    val unit: String,
    val recordTime: String
)
