/*
 * Runs getDietResult on the IO dispatcher and awaits the reply, then launches GetDietResultUi on
 * the main thread in the caller's scope; exceptions from the call or the await are passed to
 * model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetDietResultWork(private val model: DietModel, private val diet: DietUtilsReq) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val dataDiet = withContext(Dispatchers.IO) {
                GetDietResultData(model, diet).run()
            }
            val result = dataDiet.await()
            scope.launch(Dispatchers.Main) {
                GetDietResultUi(model, result).run()
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
