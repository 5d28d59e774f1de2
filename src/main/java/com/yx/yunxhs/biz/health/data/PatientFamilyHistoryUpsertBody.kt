/*
 * Saves family history text through the repository on the IO dispatcher, then on the main
 * dispatcher calls success only when the reply code is "0". coroutineScope returns only after that
 * main-thread step finishes.
 */
package com.yx.yunxhs.biz.health.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 家族史信息新增修改
 *
 * @param hfamily 家族史信息
 *
 */
internal suspend fun patientFamilyHistoryUpsertBody(
    viewModel: HealthViewModel,
    hfamily: String,
    success: () -> Unit
) = coroutineScope {
    val result = withContext(Dispatchers.IO) {
        // Only the family history text is filled; the other fields are null.
        val vo = YxhsPatientFamilyHistoryVo(null, hfamily, null, null)
        viewModel.repo.patientFamilyHistoryUpsert(vo)
    }.await()
    launch(Dispatchers.Main) {
        if ("0" == result.code) {
            success()
        }
    }
}
