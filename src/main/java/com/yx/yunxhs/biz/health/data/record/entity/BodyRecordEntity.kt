package com.yx.yunxhs.biz.health.data.record.entity

/**
 * 体征信息
 */
data class BodyRecordEntity(
    val bloodSugarList: List<RecordInnerEntity>,
    val temperatureList: List<RecordInnerEntity>,
    val weightList: List<RecordInnerEntity>
)
