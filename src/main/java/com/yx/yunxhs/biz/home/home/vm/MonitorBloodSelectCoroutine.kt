/*
 * Builds a query spanning today's start to end and sends it through the view model's repository on
 * the IO dispatcher. It then awaits the result and publishes the records on the main thread.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.home.data.MonitorBloodSelectReq
import com.yx.yunxhs.biz.home.step.TimeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads today's blood pressure records and publishes them on success.
 */
internal suspend fun CoroutineScope.monitorBloodSelectCoroutine(model: HomeCardViewModel) {
    val result = withContext(Dispatchers.IO) {
        val request = MonitorBloodSelectReq().apply {
            val weeOfToday = TimeUtil.getWeeOfToday()
            val endOfToday = TimeUtil.getEndOfToday()
            currentFlag = true
            // Both bounds are sent as their string forms.
            startDate = "$weeOfToday"
            endDate = "$endOfToday"
        }
        model.repo.monitorBloodSelect(request)
    }
    val task = result.await()
    launch(Dispatchers.Main) {
        // On any other code nothing is posted, so observers keep the last records.
        if (task.code == "0") {
            model.mutableBloodEntity.postValue(task.data)
        }
    }
}
