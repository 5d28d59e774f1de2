/*
 * Runs likeRecipes on the IO dispatcher, awaits the reply, then launches LikeRecipesUi on the main
 * thread in the caller's scope.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LikeRecipesWork(
    private val model: DietModel,
    private val dietFoodSearchReq: DietFoodSearchReq
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val likeRecipes = withContext(Dispatchers.IO) {
                LikeRecipesData(model, dietFoodSearchReq).run()
            }
            val result = likeRecipes.await()
            // Exceptions raised inside this launched block are not caught by the surrounding try,
            // so model.error never sees them.
            scope.launch(Dispatchers.Main) {
                LikeRecipesUi(model, result).run()
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
