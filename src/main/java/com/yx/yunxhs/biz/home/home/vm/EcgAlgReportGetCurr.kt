/*
 * Requests the current ECG algorithm report with today's date as both start and end, then checks
 * the result code on the main dispatcher.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.mine.completion.TimeDataUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.ecgAlgReportGetCurr(model: HomeCardViewModel) {
    val deffered = withContext(Dispatchers.IO) {
        val today = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
        val endDate = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
        model.repo.ecgAlgReportGetCurr(today, endDate)
    }

    val result = deffered.await()

    launch(Dispatchers.Main) {
        // Only the code is checked: success is logged and nothing is stored in the model.
        if (result.code == "0") {
            println("ecgAlgReportGetCurr success HomeCardViewModel")

        } else {
            println("ecgAlgReportGetCurr error HomeCardViewModel")
        }
    }
}
