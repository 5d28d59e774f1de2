package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * success is called on Main, and only for code "0". Fetch and await failures go to model.error
 * instead.
 */
internal suspend fun CoroutineScope.isDisplayTask(model: CardModel, success: (data: Any?) -> Unit) {
    try {
        val response = withContext(Dispatchers.IO) { model.isDisplayData() }

        val data = response.await()

        launch(Dispatchers.Main) {
            showIsDisplayResult(success, data)
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
