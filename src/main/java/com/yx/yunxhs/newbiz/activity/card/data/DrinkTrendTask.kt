/*
 * Fetches the drink trend for a DietTrendReq and hands it to the model on the main thread. The
 * repository call runs on the IO dispatcher and returns a deferred, which is awaited in the
 * caller's context. The awaited result is then passed to handleDrinkTrendResult in a new
 * main-thread coroutine in the given scope.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrinkTrendTask(private val model: CardModel, private val dietTrendReq: DietTrendReq) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val deferred = withContext(Dispatchers.IO) {
                model.repo.DrinkTrend(dietTrendReq)
            }
            // Suspends until the deferred completes, and rethrows its failure into the catch
            // below.
            val baseResult = deferred.await()

            // The result is handled on the main thread
            scope.launch(Dispatchers.Main) {
                model.handleDrinkTrendResult(baseResult)
            }

        } catch (e: Exception) {
            // Only failures from fetching or awaiting land here; exceptions thrown inside the
            // launched main-thread block are not caught by this try.
            model.error(e)
        }
    }
}
