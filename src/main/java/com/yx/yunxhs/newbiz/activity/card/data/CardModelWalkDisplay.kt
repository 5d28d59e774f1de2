/*
 * Loads a patient's walk display record, then hands it to handleWalkDisplayResult; exceptions from
 * fetching or awaiting go to error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CardModel.loadWalkDisplay(patientId: String, scope: CoroutineScope) {
    try {
        val deferred = fetchWalkDisplay(patientId)
        val result = deferred.await() as BaseResult<MyStepRecord>
        // The handler runs in its own coroutine on Main, so exceptions it throws are not caught by
        // this try block.
        scope.launch(Dispatchers.Main) {
            handleWalkDisplayResult(result)
        }
    } catch (e: Exception) {
        error(e)
    }
}
