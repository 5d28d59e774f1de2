package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorSumit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun patientIllRecordUpsertKpi(
    scope: CoroutineScope,
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorSumit,
    success: () -> Unit
) {
    // The repository hands back a Deferred; it is obtained on IO and awaited here
    val deferred = withContext(Dispatchers.IO) {
        patientIllRecordUpsertKpiData(viewModel, request)
    }
    // A failed request throws here, so success is never called.
    val result = deferred.await()
    // success runs on Main after this function has returned; a cancelled scope skips it.
    scope.launch(Dispatchers.Main) {
        patientIllRecordUpsertKpiResult(viewModel, result, success)
    }
}
