/*
 * Loads a patient's sport display record, then hands it to sportDisplayResult; exceptions from
 * fetching or awaiting go to error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CardModel.loadSportDisplay(patientId: String, scope: CoroutineScope) {
    try {
        val deferred = fetchSportDisplay(patientId)
        val result = deferred.await() as BaseResult<MySportStepRecord>
        // The handler runs in a separate coroutine, so this function returns without waiting for
        // it.
        scope.launch(Dispatchers.Main) {
            sportDisplayResult(result)
        }
    } catch (e: Exception) {
        error(e)
    }
}
