/*
 * Searches dishes for one page and keyword: the repository call runs on the IO dispatcher, its
 * deferred result is awaited, then handled on Main.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HealthDishesSearch(private val viewModel: HealthRecordViewModel, private val page: Int, private val words: String) {



    suspend fun execute(scope:CoroutineScope){

        val deferred = withContext(Dispatchers.IO) {
            viewModel.repo.healthDietSearch(page, words)
        }
        val result = deferred.await()
        // LiveData setValue requires the main thread; only code "0" publishes data to the view
        // model's dish LiveData.
        scope.launch(Dispatchers.Main) {
            if (result.code == "0") {
                (viewModel.healthDishesEntity as MutableLiveData).setValue(result.data)
            } else {
                // 在这里处理错误
                println("habitDietSelect error xlib")
            }
        }
    }

}
