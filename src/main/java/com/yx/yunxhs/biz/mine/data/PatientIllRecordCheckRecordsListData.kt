/*
 * Delegates the check-record list request to the view model's repository and returns that call's
 * Deferred.
 */
package com.yx.yunxhs.biz.mine.data

import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest

internal suspend fun patientIllRecordCheckRecordsListData(
    viewModel: MedicalRecordsViewModel,
    request: HealthKeyIndicatorReqest,
) = viewModel.repo.patientIllRecordCheckRecordsList(request)
