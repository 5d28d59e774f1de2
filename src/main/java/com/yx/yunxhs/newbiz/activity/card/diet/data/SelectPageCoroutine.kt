/*
 * Runs the paged food query. Both helpers are called with (), so each exposes invoke. The IO
 * result is awaited after leaving IO, and any exception from either step goes to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 分页查询食物：SelectPageData 发请求，SelectPageResult 在主线程处理结果
 */
class SelectPageCoroutine(val model: DietModel, val dietFoodBeanReq: DietFoodBeanReq) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) { SelectPageData(this@SelectPageCoroutine)() }.await()
            // This launch is not awaited, so run returns as soon as the Main block is scheduled.
            scope.launch(Dispatchers.Main) { SelectPageResult(this@SelectPageCoroutine, result)() }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
