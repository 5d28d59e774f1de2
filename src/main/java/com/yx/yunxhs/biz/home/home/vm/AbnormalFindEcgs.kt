/*
 * Fetches abnormal-ECG findings for one abnormality and date time. The repository call runs on the
 * IO dispatcher, its Deferred is awaited, and the result is handed to the model on the main
 * dispatcher.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.home.home.data.FindEcgResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.abnormalFindEcgs(
    model: HomeCardViewModel,
    abnormal: String,
    dateTime: String,
) {
    // withContext returns as soon as the Deferred is obtained; the wait for the response happens
    // on the next step, in the caller's context.
    val deffered = withContext(Dispatchers.IO) {
        abnormalFindEcgsData(model, abnormal, dateTime)
    }

    val data = deffered.await()

    // launch starts a child of the receiver scope, so this function can return before the model
    // update, which runs on the main thread.
    launch(Dispatchers.Main) {
        abnormalFindEcgsResult(model, abnormal, dateTime, data)
    }

}

private fun abnormalFindEcgsData(
    model: HomeCardViewModel,
    abnormal: String,
    dateTime: String,
): Deferred<BaseResult<FindEcgResult>> {
    return model.repo.abnormalFindEcgs(abnormal, dateTime)
}

/**
 * Only code "0" publishes the events; any other code leaves the last result in place.
 */
private fun abnormalFindEcgsResult(
    model: HomeCardViewModel,
    abnormal: String,
    dateTime: String,
    data: BaseResult<FindEcgResult>,
) {
    if (data.code == "0") {
        println("abnormalFindEcgs success HomeCardViewModel")
        model.updateFindEcgResult(data.data)
    } else {
        println("abnormalFindEcgs error HomeCardViewModel")
    }
}
