/*
 * Runs a diet query for a time range. HealthDietSelectData starts the request on the IO
 * dispatcher, and its awaited result goes to HealthDietSelectResult on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This instance is passed to both steps.
 */
internal class HealthDietSelect(
    val viewModel: HealthRecordViewModel,
    val endTime: Long,
    val startTime: Long?
) {

    suspend fun execute(scope: CoroutineScope) {

        val deferred = withContext(Dispatchers.IO) {
            HealthDietSelectData(this@HealthDietSelect).execute()
        }
        val result = deferred.await()
        // This runs in the caller's scope and is not awaited, so execute returns before the result
        // step runs.
        scope.launch(Dispatchers.Main) {
            HealthDietSelectResult(this@HealthDietSelect, result).execute()
        }
    }

}
