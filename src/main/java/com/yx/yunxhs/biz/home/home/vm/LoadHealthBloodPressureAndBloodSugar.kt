/*
 * Loads combined blood pressure and blood sugar data on the IO dispatcher, awaits it, then passes
 * this view model and the result to handleHealthNewBeanResult on the main dispatcher.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun HomeViewModel.loadHealthBloodPressureAndBloodSugar(scope: CoroutineScope) {
    try {
        val deferred = withContext(Dispatchers.IO) { repo.getHealthBloodPressureAndBloodSugger() }
        deferred.await().let { result ->
            scope.launch(Dispatchers.Main) {
               handleHealthNewBeanResult(this@loadHealthBloodPressureAndBloodSugar, result)
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
