/*
 * Loads one page of diet data for the given request: selectPageData runs on the IO dispatcher, its
 * deferred result is awaited, and handleSelectPage receives the result on the main dispatcher.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SelectPageBlock(

    private val model: DietModel,
    private val dietFoodBeanReq: DietFoodBeanReq

) {

    suspend fun CoroutineScope.load() {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.selectPageData(dietFoodBeanReq)
            }
            val res = deferred.await()
            launch(Dispatchers.Main) {
                model.handleSelectPage(res)
            }
        } catch (e: Exception) {
            // Failures in the fetch or the await are handed to the model instead of propagating.
            model.error(e)
        }

    }

}
