/*
 * Asks the repository to delete the health evaluation, then reports true or false to the callback
 * on the main dispatcher.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.healthEvaluationDelete(viewModel: HomeModel, success: (add: Boolean) -> Unit){
    try {
        val response = withContext(Dispatchers.IO){
            viewModel.repo.HealthEvaluationDelete()
        }
        val result = response.await()
        launch(Dispatchers.Main){
            // Only a code of "0" counts as success.
            if (result.code == "0"){
                success.invoke(true)
            }else{
                success.invoke(false)
            }
        }

    }catch (e: Exception){
        viewModel.error(e)
        // This call runs in the caller's context rather than on Dispatchers.Main.
        success.invoke(false)
    }
}
