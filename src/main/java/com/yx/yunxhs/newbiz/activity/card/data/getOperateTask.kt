package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starts the request on IO, awaits it here, then hands the result to Main. Fetch and await
 * failures go to context.error. The launched block is outside this try.
 */
internal suspend fun CoroutineScope.getOperateTask(context: CardModel, type: String) {
    try {
        val response = withContext(Dispatchers.IO) { context.getOperateData(type) }

        val data = response.await()

        launch(Dispatchers.Main) {
            showOperateResult(context, data)
        }
    } catch (e: Exception) {
        context.error(e)
    }
}
