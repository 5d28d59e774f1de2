/*
 * Fetches blood-sugar trend data off the main thread and passes the result to showBloodSuggerTrend
 * on the main dispatcher; exceptions go to error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 血糖趋势加载器
 */
suspend fun CardModel.loadBloodSuggerTrend(req: BloodSuggerTrendReq) {
    coroutineScope {
        try {
            val result = withContext(Dispatchers.IO) {
                repo.BloodSuggerTrend(req)
            }.await()

            // coroutineScope does not return until this main-thread block finishes.
            launch(Dispatchers.Main) {
                showBloodSuggerTrend(result)
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
