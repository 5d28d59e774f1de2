/*
 * Loads drug records between startTime and endTime through the model's repository and posts the
 * returned data into the model's drug record LiveData.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DrugRecordSelectAction (private val model: HealthRecordViewModel, private val endTime: Long,
                                       private val startTime: Long?) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val temp = withContext(Dispatchers.IO) {
            return@withContext model.repo.drugRecordSelect(endTime, startTime)
        }
        val res = temp.await()
        // LiveData's value may only be set on the main thread, so the update is launched on Main
        // in the caller's scope.
        scope.launch(Dispatchers.Main) {
            // Only code "0" updates the LiveData; any other code is just logged.
            if (res.code == "0") {
                (model.drugRecordEntity as MutableLiveData).value = res.data
            } else {
                println("habitDietSelect error xlib")
            }
        }
    }
}
