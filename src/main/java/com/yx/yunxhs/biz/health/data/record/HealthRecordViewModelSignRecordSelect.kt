/*
 * Fetches sign records for a time range on the IO dispatcher, then passes the awaited reply to
 * signRecordSelectResult on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun HealthRecordViewModel.signRecordSelect(
    scope: CoroutineScope,
    endTime: Long,
    startTime: Long?,
) {
    val task = withContext(Dispatchers.IO) { repo.signRecordSelect(endTime, startTime) }
    // The await runs in the caller's context, after withContext has returned the task.
    val ret = task.await()
    scope.launch(Dispatchers.Main) { signRecordSelectResult(result = ret) }
}
