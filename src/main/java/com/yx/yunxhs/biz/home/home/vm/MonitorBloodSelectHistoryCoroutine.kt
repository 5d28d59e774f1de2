/*
 * Queries blood pressure records with currentFlag false, from a start time the caller supplies
 * through the end of today. The request runs on the IO dispatcher, and the returned list is stored
 * in the view model's pressure list on the main thread.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.home.data.MonitorBloodSelectReq
import com.yx.yunxhs.biz.home.step.TimeUtil

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads blood pressure records from [startOfWeek] up to the end of today.
 */
internal suspend fun CoroutineScope.monitorBloodSelectHistoryCoroutine(
    model: HomeCardViewModel,
    startOfWeek: Ref.LongRef,
) {
    val result = withContext(Dispatchers.IO) {
        val request = MonitorBloodSelectReq().apply {
            // The shared reference is read when the IO block runs, so the caller must set its
            // start before this call.
            val start = startOfWeek.element
            val endOfToday = TimeUtil.getEndOfToday()
            currentFlag = false
            startDate = "$start"
            endDate = "$endOfToday"
        }
        model.repo.monitorBloodSelect(request)
    }
    val task = result.await()
    launch(Dispatchers.Main) {
        if (task.code == "0") {
            model.mutablePressureList.value = task.data
        } else {
            // Failure is only printed. pressureList keeps its previous value.
            println("monitorBloodSelect error HomeCardViewModel")
        }
    }
}
