/*
 * Builds a check-report record from the given fields, sends it with repo.upsertCheckRecord, awaits
 * the reply and hands it with the success callback to handleUpsertCheckResult on the main thread.
 */
package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.CheckReportItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MedicalRecordsViewModel.upsertCheckRecordAsync(
    lifecycleScope: CoroutineScope,
    hospital: String,
    project: String,
    time: String,
    remark: String,
    illRecordId: String,
    attachmentIds: String,
    success: () -> Unit
) {
    val deferred = withContext(Dispatchers.IO) {
        val data = CheckReportItem()
        data.hospital = hospital
        data.project = project
        data.time = time
        data.remark = remark
        data.illRecordId = illRecordId
        data.attachmentIds = attachmentIds
        repo.upsertCheckRecord(data)
    }
    val res = deferred.await()
    // The handler is launched in the caller's scope, so this function returns without waiting for
    // it to run.
    lifecycleScope.launch(Dispatchers.Main) {
        handleUpsertCheckResult(res, success)
    }
}
