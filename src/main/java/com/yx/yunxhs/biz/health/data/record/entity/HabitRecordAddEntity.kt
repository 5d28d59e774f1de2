/*
 * Wraps one habit entry to add under the recordLives field.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class HabitRecordAddEntity(
    val recordLives: HabitRecordAddInnerEntity
)
