/*
 * Fetches habit records for a time range through the view model's repository on the IO dispatcher,
 * then publishes them on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.habitRecordSelect(viewModel: HealthRecordViewModel, endTime: Long, startTime: Long?) {
    val deferred = withContext(Dispatchers.IO) {
        viewModel.repo.habitRecordSelect(endTime, startTime)
    }
    // withContext only returns the Deferred from the repository; the await here suspends until the
    // request finishes.
    deferred.await().let {
        launch(Dispatchers.Main) {
            // Only code "0" updates the LiveData, which must be set on the main thread; any other
            // code just prints and leaves it unchanged.
            when (it.code) {
                "0" -> (viewModel.habitRecordEntity as MutableLiveData).value = it.data
                else -> println("habitDietSelect error xlib")
            }
        }
    }
}
