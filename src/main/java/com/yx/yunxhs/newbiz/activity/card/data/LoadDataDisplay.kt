/*
 * Builds a DataDisplayFetch for type and patientId and runs it on the IO dispatcher, then awaits
 * the deferred it returns. The result goes unchanged to model.dataDisplayResult on the main
 * dispatcher, and earlier failures go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadDataDisplay(model: CardModel, type: String, patientId: String) {
    try {
        val def = withContext(Dispatchers.IO) {
            DataDisplayFetch(model, type, patientId).fetch()
        }
        val result = def.await()
        launch(Dispatchers.Main) {
            model.dataDisplayResult(result)
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
