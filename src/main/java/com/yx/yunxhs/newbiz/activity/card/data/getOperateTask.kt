package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts the request on IO, awaits it here, then hands the result to Main. Fetch and await
 * failures go to model.error. The launched block is outside this try.
 */
internal suspend fun CoroutineScope.getOperateTask(model: CardModel, type: String) {
    try {
        val response = withContext(Dispatchers.IO) { model.getOperateData(type) }

        val data = response.await()

        launch(Dispatchers.Main) {
            showOperateResult(model, data)
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
