/*
 * Routes a KPI lookup result: code "0" passes the data to success, and any other code is only
 * logged.
 */
package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult

internal fun patientIllRecordSelectKpiResult(
    viewModel: MedicalRecordsViewModel,
    result: BaseResult<*>,
    success: (Any?) -> Unit
) {
    if (result.code == "0") {
        // Exceptions thrown by success are printed, not rethrown.
        try {
            success(result.data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        println("patientIllRecordSelectKpi error xlib")
    }
}
