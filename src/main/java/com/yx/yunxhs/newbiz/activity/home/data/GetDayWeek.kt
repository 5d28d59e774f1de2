/*
 * Fetches day/week data for a HomeModel. The repository's Deferred is obtained on the IO
 * dispatcher, then awaited. The result is handed to handleDayWeekResult on the Main dispatcher in
 * the given scope. Exceptions thrown before that launch go to the model's error.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun HomeModel.getDayWeek(scope: CoroutineScope) {
    try {
        // the repository hands back a Deferred, created on the IO dispatcher
        val suspended = withContext(Dispatchers.IO) {
            repo.getDayWeek()
        }

        // Awaiting happens in the caller's context, outside the IO block.
        val result = suspended.await()
        scope.launch(Dispatchers.Main) {
            // 处理返回结果
            handleDayWeekResult(this@getDayWeek, result)
        }
    } catch (e: Exception) {
        this.error(e)
    }
}

fun handleDayWeekResult(model: HomeModel, result: BaseResult<*>) {
    // Wraps the model in a DayWeekLauncher, builds the handler, and invokes it at once.
    DayWeekResultHandler(DayWeekLauncher(model), result)()
}
