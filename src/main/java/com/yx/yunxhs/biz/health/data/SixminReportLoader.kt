/*
 * Requests the sixmin report through the repository on the IO dispatcher and awaits the deferred
 * result. It then passes that result to sixminReportUpdate on the main thread, inside the given
 * scope.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SixminReportLoader(private val viewModel: HealthViewModel) {
    suspend operator fun invoke(viewModelScope: CoroutineScope){
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.sixminReport()
        }
        // A throw here skips the logging and propagates to the caller.
        val result = data.await()
        viewModelScope.launch(Dispatchers.Main) {
            sixminReportUpdate(result)
        }
    }
}

/**
 * The view model keeps no copy of the latest report, so the result is only logged.
 */
private fun sixminReportUpdate(result: BaseResult<SixminReportSaveRequest>) {
    if ("0" == result.code) {
        println("sixminReport success xlib")
    } else {
        println("sixminReport error xlib")
    }
}
