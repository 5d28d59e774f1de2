/*
 * Calls success only when the upsert result code is "0"; any other code is just printed.
 */
package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult

internal fun patientIllRecordUpsertKpiResult(
    viewModel: MedicalRecordsViewModel,
    result: BaseResult<*>,
    success: () -> Unit
) {
    if (result.code == "0") {
        success()
    } else {
        println("habitDietUpsert error xlib")
    }
}
