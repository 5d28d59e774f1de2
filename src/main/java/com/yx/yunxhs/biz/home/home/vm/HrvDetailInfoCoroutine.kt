package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the HRV report for [time] and publishes it, or null when the request failed.
 */
internal suspend fun CoroutineScope.hrvDetailInfoCoroutine(
    model: HomeCardViewModel,
    time: String,
) {

    val result = withContext(Dispatchers.IO) {
        model.repo.hrvDetailSelect(
            time
        )
    }
    // withContext only builds the request off the main thread; the response is awaited here.
    val task = result.await()
    launch(Dispatchers.Main) {
        // Only code "0" counts as success; any other code publishes null, clearing an earlier
        // report.
        if (task.code == "0") {
            model.mutableHrvReportEntity.value = task.data
        } else {
            model.mutableHrvReportEntity.value = null
        }
    }
}
