/*
 * Holds one body-sign value, its type, record time and optional detection time.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class BodyRecordAddEntity(
    val value:String,
    val type:String, // 体征类型
    val recordTime:Long,
    val detectionTime:String?=null,
)
