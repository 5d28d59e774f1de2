package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun patientIllRecordCheckRecordsList(
    scope: CoroutineScope,
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorReqest,
) {
    // The repository hands back a Deferred; it is obtained on IO and awaited here
    val deferred = withContext(Dispatchers.IO) {
        patientIllRecordCheckRecordsListData(viewModel, request)
    }
    // A failed request throws here, so no result handling is launched.
    val result = deferred.await()
    // Runs on Main after this function has returned; if scope is already cancelled, it never runs.
    scope.launch(Dispatchers.Main) {
        patientIllRecordCheckRecordsListResult(viewModel, result)
    }
}
