/*
 * Loads KPI data: the repository call runs on IO, its Deferred is awaited, and the result is
 * passed on the Main dispatcher to patientIllRecordSelectKpiResult.
 */
package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun patientIllRecordSelectKpi(
    scope: CoroutineScope,
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorReqest,
    success: (Any?) -> Unit
) {
    // The repository hands back a Deferred; it is obtained on IO and awaited here
    val deferred = withContext(Dispatchers.IO) {
        patientIllRecordSelectKpiData(viewModel, request)
    }
    val result = deferred.await()
    // Launched rather than awaited, so this function returns before success runs.
    scope.launch(Dispatchers.Main) {
        patientIllRecordSelectKpiResult(viewModel, result, success)
    }
}
