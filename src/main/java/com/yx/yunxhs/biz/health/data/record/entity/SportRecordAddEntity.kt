/*
 * Groups SportRecord entries under one shared Long recordTime, immutably.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class SportRecordAddEntity(
    val list: List<SportRecord>,
    val recordTime: Long
)
