/*
 * Sends the diet entry through the repository on the IO dispatcher, awaits the reply, then runs
 * AddDietUi on the main thread with the success callback.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDietWork(
    private val model: DietModel,
    private val dietFoodBeanReq: AddDiet,
    private val success: () -> Unit
) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val data = withContext(Dispatchers.IO) {
                AddDietData(model, dietFoodBeanReq).run()
            }
            val result = data.await()
            // Failures inside this launched coroutine escape the try block, so model.error never
            // sees them.
            scope.launch(Dispatchers.Main) {
                AddDietUi(model, result, success).run()
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
