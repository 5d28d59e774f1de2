/*
 * Forwards a sign-record query for the given time range to the repository; startTime may be null.
 */
package com.yx.yunxhs.biz.health.data.record

internal fun HealthRecordViewModel.signRecordSelectData(endTime:Long,startTime:Long?) = repo.signRecordSelect(endTime,startTime)
