/*
 * Searches drug plans by page and keyword through the repository on the IO dispatcher, then sets
 * drugPlanSearchEntity from a main-thread coroutine.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.drugPlanItemSearch(
    viewModel: HealthRecordViewModel, page: Int, words: String
) {
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.healthDrugPlanSearch(page, words)
    }.await()

    launch(Dispatchers.Main){
        // A code other than "0" only prints, so observers see no change.
        if(result.code == "0"){
            (viewModel.drugPlanSearchEntity as MutableLiveData).value = result.data
        }else{
            println("habitDietSelect error xlib")
        }
    }
}
