package com.yx.yunxhs.biz.health.data.record

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.drugItemSearch(
    viewModel: HealthRecordViewModel, page: Int, words: String
) {
    // The request runs on the IO dispatcher, and await suspends here until its result arrives.
    val result = withContext(Dispatchers.IO) {
        viewModel.repo.healthDrugSearch(page,words)
    }.await()

    launch(Dispatchers.Main){
        drugItemSearchResult(viewModel,result)
    }
}
