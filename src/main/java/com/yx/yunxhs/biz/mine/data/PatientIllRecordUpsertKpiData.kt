/*
 * Delegates the KPI upsert request to the view model's repository, returning that call's Deferred.
 */
package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorSumit

internal suspend fun patientIllRecordUpsertKpiData(
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorSumit,
) = viewModel.repo.patientIllRecordUpsertKpi(request)
