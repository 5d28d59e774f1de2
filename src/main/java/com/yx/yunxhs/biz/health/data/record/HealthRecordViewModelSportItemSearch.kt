/*
 * Searches sport items by page and keyword. When the reply code is "0", the data goes to
 * sportSearchEntity on the main thread; any other code only prints a log line.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun HealthRecordViewModel.sportItemSearch(
    scope: CoroutineScope,
    page: Int,
    words: String,
) {
    val task = withContext(Dispatchers.IO) {
        repo.healthSportSearch(page, words)
    }
    val result = task.await()
    // LiveData.value may only be set on the main thread, so the update is launched on Main.
    scope.launch(Dispatchers.Main) {
        if (result.code == "0") {
            (sportSearchEntity as MutableLiveData).value = result.data
        } else {
            println("habitDietSelect error xlib")
        }
    }
}
