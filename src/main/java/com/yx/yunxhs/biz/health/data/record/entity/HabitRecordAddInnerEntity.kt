/*
 * Habit entry to add; unlike HabitRecord, its time is a Long timestamp.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class HabitRecordAddInnerEntity(
    val measure: String,
    val type: String,
    val recordTime:Long //时间戳
)
