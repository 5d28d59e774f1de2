/*
 * Deletes one diet record by id through the repository on the IO dispatcher, then reports the id
 * back on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.healthDietDelete(viewModel: HealthRecordViewModel, id: String, success: (id:String) -> Unit) {
    val deferred = withContext(Dispatchers.IO) {
        viewModel.repo.healthDietDelete(id)
    }
    deferred.await().let {
        launch(Dispatchers.Main) {
            // success gets the same id that was passed in, and only when the code is "0".
            when (it.code) {
                "0" -> success(id)
                else -> println("habitDietSelect error xlib")
            }
        }
    }
}
