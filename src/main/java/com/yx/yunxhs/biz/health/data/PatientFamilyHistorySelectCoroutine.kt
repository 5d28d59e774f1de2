/*
 * Requests the family history on IO, awaits the repository's Deferred, and hands the result to
 * patientFamilyHistorySelectResult, which handles it on Main.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 实现HealthRepo的家族史查询功能-协程实现
 */
internal suspend fun CoroutineScope.patientFamilyHistorySelect(model:HealthViewModel) {
    val data :Deferred<BaseResult<YxhsPatientFamilyHistory>> = withContext(Dispatchers.IO) {
        model.repo.patientFamilyHistorySelect()
    }
    // The wait happens after withContext ends, on the caller's dispatcher.
    data.await().let{
        patientFamilyHistorySelectResult(model,it)
    }
}
