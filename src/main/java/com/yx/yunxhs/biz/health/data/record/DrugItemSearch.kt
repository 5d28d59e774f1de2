/*
 * Fetches one page of drug search results for a keyword from the view model's repository without
 * blocking the main thread, then publishes them to drugSearchEntity on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.drugItemSearch(
    viewModel: HealthRecordViewModel, page: Int, words: String
) {
    // The repository call runs on the IO dispatcher, and the value it returns is awaited
    // afterwards, so this suspends until the search finishes.
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.healthDrugSearch(page,words)
    }.await()

    // LiveData values must be set on the main thread, so the result is handed to a main-thread
    // coroutine in the receiver scope.
    launch(Dispatchers.Main){
        drugItemSearchResult(viewModel,result)
    }
}

private fun drugItemSearchResult(viewModel: HealthRecordViewModel, result: BaseResult<DrugSearchEntity>) {
    // Only code "0" counts as success; any other code just prints and leaves drugSearchEntity
    // holding its previous value.
    if (result.code == "0") {
        (viewModel.drugSearchEntity as MutableLiveData).value = result.data
    } else {
        println("habitDietSelect error xlib")
    }
}
