/*
 * Loads symptom records between the given times on IO, with startTime nullable, then publishes
 * them through the view model's symptomRecordEntity on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.symptomRecordSelect(viewModel: HealthRecordViewModel, endTime: Long, startTime: Long?){
    val result = withContext(Dispatchers.IO){
       viewModel.repo.symptomRecordSelect(endTime,startTime)
    }
    val send = result.await();
    //接口回调  「切到主线程」
    launch(Dispatchers.Main){
        // Only code "0" replaces the LiveData value; any other code just prints and keeps the
        // previous value.
        if ("0" == send.code) {
            (viewModel.symptomRecordEntity as MutableLiveData).value = send.data
        }else{
            println("habitDietSelect error xlib")
        }
    }
}
