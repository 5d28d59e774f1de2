/*
 * Loads habit records between startTime and endTime through the model's repository and posts the
 * returned data into the model's habit record LiveData.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HabitRecordSelectAction(private val model: HealthRecordViewModel, private val endTime: Long,
                                       private val startTime: Long?) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val temp = withContext(Dispatchers.IO) {
            return@withContext model.repo.habitRecordSelect(endTime, startTime)
        }
        val res = temp.await()
        // The result is set from a coroutine on Main in the caller's scope, since LiveData's value
        // may only be set on the main thread.
        scope.launch(Dispatchers.Main) {
            // Only code "0" counts as success; otherwise nothing is published.
            if (res.code == "0") {
                (model.habitRecordEntity as MutableLiveData).value = res.data
            } else {
                println("habitDietSelect error xlib")
            }
        }
    }
}
