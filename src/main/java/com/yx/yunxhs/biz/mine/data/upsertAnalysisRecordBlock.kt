package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Uploads the report records on the IO dispatcher and handles the result on the main dispatcher. */
internal suspend fun CoroutineScope.upsertAnalysisRecordBlock(
    model: MedicalRecordsViewModel,
    req: UpLoadReportRecordsReq,
    success: () -> Unit,
) {
    val deferred = withContext(Dispatchers.IO) {
        model.repo.UpLoadReportRecords(req)
    }
    val result = deferred.await()
    launch(Dispatchers.Main) {
        // The success callback runs on the main dispatcher, and only after the IO call has
        // returned.
        handleUpsertCheckResult(result, success)
    }
}
