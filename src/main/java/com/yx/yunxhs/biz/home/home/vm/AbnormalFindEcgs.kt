package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.abnormalFindEcgs(
    model: HomeCardViewModel,
    abnormal: String,
    dateTime: String,
) {
    val deffered = withContext(Dispatchers.IO) {
        abnormalFindEcgsData(model, abnormal, dateTime)
    }

    val data = deffered.await()

    // Launched as a child on Main, so this function may return before the result is handled.
    launch(Dispatchers.Main) {
        abnormalFindEcgsResult(model, abnormal, dateTime, data)
    }

}
