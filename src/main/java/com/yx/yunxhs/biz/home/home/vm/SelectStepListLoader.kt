/*
 * Fetches today's steps in the IO context and awaits the result. It then launches the result
 * handler on the main dispatcher of the given scope and passes the model along, so the handler can
 * publish the data.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在IO线程发起步数查询，等待结果后切回主线程处理
 */
internal class SelectStepListLoader(val model: HomeCardViewModel) {

    suspend fun load(scope: CoroutineScope) {
        val rs = withContext(Dispatchers.IO) {
            SelectStepListDataLoader(this@SelectStepListLoader).load()
        }.await()
        scope.launch(Dispatchers.Main) {
            SelectStepListResultHandler(model, rs).handle()
        }
    }
}
