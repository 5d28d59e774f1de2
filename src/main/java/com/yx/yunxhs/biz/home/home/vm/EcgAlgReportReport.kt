/*
 * Fetches the report for the given day on the IO dispatcher and passes its data to the model on
 * the main dispatcher when the code is "0".
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 获取日报数据
 */
internal suspend fun CoroutineScope.ecgAlgReportReport(
    model: HomeCardViewModel,
    yestoday: String,
) {
    val deffered = withContext(Dispatchers.IO) {
        model.repo.ecgAlgReportReport(yestoday)
    }
    val result = deffered.await()

    launch(Dispatchers.Main) {
        if (result.code == "0") {
            println("ecgAlgReportReport success HomeCardViewModel")
            model.updateEcgReport(result.data)
        } else {
            println("ecgAlgReportReport error HomeCardViewModel")
        }
    }
}
