/*
 * Loads the sixmin report history and publishes it. The repository call starts on the IO
 * dispatcher and its deferred result is awaited. A main-thread coroutine in the given scope then
 * writes the data into the view model's LiveData.
 */
package com.yx.yunxhs.biz.health.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SixminReportHistoryLoader(private val viewModel: HealthViewModel) {
    suspend operator fun invoke(viewModelScope: CoroutineScope){
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.sixminReportHistory()
        }
        // Awaited in the caller's context; if it throws, the exception reaches the caller and no
        // update is launched.
        val result = data.await()
        viewModelScope.launch(Dispatchers.Main) {
            // Only code "0" counts as success; any other code leaves sixminReportDetail
            // unchanged.
            if("0" == result.code){
                System.out.println("sixminReportHistory success xlib")
                viewModel.sixminReportDetailData.value = result.data
            }else{
                System.out.println("sixminReportHistory error xlib")
            }
        }
    }
}
