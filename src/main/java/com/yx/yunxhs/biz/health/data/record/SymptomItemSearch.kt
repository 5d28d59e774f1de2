/*
 * Fetches one page of symptom search results for the given words on the IO dispatcher, awaits the
 * repository's result, then passes it to the view model on the main thread.
 */
package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * @param viewModel HealthRecordViewModel
 */
suspend fun CoroutineScope.symptomItemSearch(viewModel: HealthRecordViewModel, page : Int, words : String){
    val result = withContext(Dispatchers.IO){
        viewModel.repo.healthSymptomSearch(page ,words)
    }
     // The repository call returns something awaitable, and this suspends on it outside the IO
     // block.
     val send = result.await()
        //接口回调  「切到主线程」
        launch(Dispatchers.Main){
        // This runs as a child coroutine of the receiver scope, so the function may return before
        // the view model gets the result.
        symptomItemSearchUi(viewModel, send)
        }
}

private fun symptomItemSearchUi(viewModel: HealthRecordViewModel, result: BaseResult<SymptomSearchEntity>) =
    viewModel.symptomItemSearchResult(result)
