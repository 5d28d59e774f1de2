package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq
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
        patientIllRecordCheckRecordsListResult(viewModel, request, result)
    }
}

/**
 * As MedicalRecordsViewModel.patientIllRecordCheckRecordsList: request type "1" fills
 * checkReportItemList, any other type medicalReportItemList; a null list becomes empty.
 */
private fun patientIllRecordCheckRecordsListResult(
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorReqest,
    result: BaseResult<List<UpLoadReportRecordsReq>>,
) {
    if (result.code != "0") {
        println("patientIllRecordCheckRecordsList error xlib")
        return
    }
    if (request.type == "1") {
        viewModel.checkReportItemList.value = result.data ?: ArrayList()
    } else {
        viewModel.medicalReportItemList.value = result.data ?: ArrayList()
    }
}
