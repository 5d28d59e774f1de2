package com.yx.yunxhs.biz.health.data.record

/**
 * Argument order is endTime before startTime, matching the repository call.
 */
internal fun HealthRecordViewModel.signRecordSelectData(endTime:String,startTime:String) = repo.signRecordSelect(endTime,startTime)
