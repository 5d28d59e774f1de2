/*
 * Sends a list of dish records with a type through the repository on the IO dispatcher. It then
 * calls the caller's callback on the main thread when the reply code is "0".
 */
package com.yx.yunxhs.biz.health.data.record

import com.yx.yunxhs.biz.health.data.record.entity.Record
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.healthDietAdd(
    viewModel: HealthRecordViewModel,
    dishes: List<Record>,
    type: String,
    success: () -> Unit
) {
    val deferred = withContext(Dispatchers.IO) {
        viewModel.repo.healthDietAdd(dishes,type)
    }
    deferred.await().let {
        launch(Dispatchers.Main) {
            // Any other code only prints, so the caller gets no signal that the request failed.
            when (it.code) {
                "0" -> success()
                else -> println("habitDietSelect error xlib")
            }
        }
    }
}
