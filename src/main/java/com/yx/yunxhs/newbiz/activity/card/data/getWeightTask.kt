/*
 * Fetches a patient's weight record: the repository call is made on IO, and the returned deferred
 * is awaited in the caller's context. The result is then handed to showWeightResult on Main.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.getWeightTask(model: CardModel, patientId: String) {
    try {
        val response = withContext(Dispatchers.IO) { model.getWeightData(patientId) }

        val data = response.await()

        // This launched block is outside the try, so its exceptions never reach model.error.
        launch(Dispatchers.Main) {
            model.showWeightResult(data)
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
