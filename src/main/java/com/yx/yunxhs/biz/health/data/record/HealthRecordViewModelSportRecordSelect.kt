/*
 * Loads sport records for a time range on the IO dispatcher. When the reply code is "0", the data
 * goes to sportRecordEntity on the main thread; otherwise only a log line is printed.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun HealthRecordViewModel.sportRecordSelect(
    scope: CoroutineScope,
    endTime: Long,
    startTime: Long?,
) {
    val task = withContext(Dispatchers.IO) {
        repo.sportRecordSelect(endTime, startTime)
    }
    val result = task.await()
    // This is launched rather than awaited, so sportRecordEntity may still be unset when this
    // function returns.
    scope.launch(Dispatchers.Main) {
        if (result.code == "0") {
            (sportRecordEntity as MutableLiveData).value = result.data
        } else {
            println("habitDietSelect error xlib")
        }
    }
}
