/*
 * Saves one blood pressure reading. The request is built and awaited in the IO context, and the
 * result goes to a handler launched on the main dispatcher of the given scope. The success
 * callback is private and only reaches that handler.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在IO线程发起血压保存请求，等待结果后切回主线程处理
 */
internal class MonitorBloodUpsertLoader(val model: HomeCardViewModel, val systolicPressure: String, val diastolicPressure: String, val pulse: String, val updateDate: String, private val success: () -> Unit) {

    suspend fun load(scope: CoroutineScope) {
        val rs = withContext(Dispatchers.IO) {
            MonitorBloodUpsertDataLoader(this@MonitorBloodUpsertLoader).load()
        }.await()
        // The handler is launched, not called directly, so load may return before success runs.
        scope.launch(Dispatchers.Main) {
            MonitorBloodUpsertResultHandler(success, rs).handle()
        }
    }
}
