/*
 * Loads the health report on IO, then posts its data on the main thread.
 */
package com.yx.yunxhs.biz.home.home.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//查询体检报告
suspend fun HomeViewModel.selectHealthReport(scope:CoroutineScope){
    val deferred = withContext(Dispatchers.IO){
        repo.selectHealthReport()
    }
    val result = deferred.await()
    scope.launch(Dispatchers.Main) {
        // Other codes leave the existing value unchanged and report nothing.
        if (result.code == "0") {
            mutableHealthReportEntity.value = result.data
        }
    }
}
