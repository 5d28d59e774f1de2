/*
 * Runs the blood pressure history query in two phases. First the request is built and awaited off
 * the main thread. Then a result handler is launched on the main dispatcher of the caller's scope.
 * The loader passes itself to both helpers, and they read model and startOfWeek from it.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在IO线程发起血压历史请求，等待结果后切回主线程处理
 */
internal class MonitorBloodSelectHistoryLoader(val model: HomeCardViewModel, val startOfWeek: Ref.LongRef) {

    suspend fun load(scope: CoroutineScope) {
        // The value that withContext returns has await() called on it after the IO block has
        // finished.
        val rs = withContext(Dispatchers.IO) {
            MonitorBloodSelectHistoryDataLoader(this@MonitorBloodSelectHistoryLoader).load()
        }.await()
        // launch returns at once, so load can finish before the handler has run.
        scope.launch(Dispatchers.Main) {
            MonitorBloodSelectHistoryResultHandler(this@MonitorBloodSelectHistoryLoader, rs).handle()
        }
    }
}
