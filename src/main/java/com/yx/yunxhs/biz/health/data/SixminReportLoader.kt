package com.yx.yunxhs.biz.health.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SixminReportLoader(private val viewModel: HealthViewModel) {
    suspend operator fun invoke(viewModelScope: CoroutineScope){
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.sixminReport()
        }
        val result = data.await()
        // The update runs in a new main-thread coroutine of the given scope, so invoke returns
        // without waiting for it.
        viewModelScope.launch(Dispatchers.Main) {
            sixminReportUpdate(result)
        }
    }
}
