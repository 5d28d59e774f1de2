/*
 * Loads drug plan records for a time range through the repository on the IO dispatcher, then sets
 * drugPlanRecordEntity on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.drugPlanRecordSelect(
    viewModel: HealthRecordViewModel,endTime: Long,startTime: Long?
) {
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.drugPlanRecordSelect(endTime, startTime)
    }.await()

    launch(Dispatchers.Main){
        // On any code other than "0", only a message is printed and the LiveData is not updated.
        if(result.code == "0"){
            (viewModel.drugPlanRecordEntity as MutableLiveData).value = result.data
        }else{
            println("habitDietSelect error xlib")
        }
    }
}
