package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.healthDietSelect(viewModel: HealthRecordViewModel, endTime: Long, startTime: Long?) {
    // Only obtaining the deferred runs on IO; await suspends in the caller's context and rethrows
    // if the request failed.
    val deferred = withContext(Dispatchers.IO) {
        viewModel.repo.healthDietSelect(endTime, startTime)
    }
    deferred.await().let {
        launch(Dispatchers.Main) {
            when (it.code) {
                "0" -> (viewModel.healthRecordEntity as MutableLiveData).value = it.data
                else -> println("habitDietSelect error xlib")
            }
        }
    }
}
