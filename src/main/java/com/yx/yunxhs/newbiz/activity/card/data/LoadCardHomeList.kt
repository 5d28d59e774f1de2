/*
 * Loads the card home list off the main thread, then passes the result to handleCardHomeListResult
 * on Main; any exception thrown while loading or awaiting goes to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadCardHomeList(model: CardModel, type: String) {
    try {
        val deferred = withContext(Dispatchers.IO) { cardHomeListData(model, type) }
        // The IO block returns a deferred value, and awaiting it suspends here until it completes.
        val result = deferred.await()
        launch(Dispatchers.Main) {
            handleCardHomeListResult(model, result)
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
