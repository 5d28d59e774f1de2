package com.yx.yunxhs.biz.health.data.record.entity

//饮食记录列表
data class YxhsRecordDietList(
    val attachmentIds: String,
    val calorie: Int,
    val carbohydrate: Int,
    val fat: Int,
    val `list`: List<YxhsRecordDietDetailVo>,
    val protein: Int,
    val recordTime: String,
    val type: String,
    val userId: String
)
