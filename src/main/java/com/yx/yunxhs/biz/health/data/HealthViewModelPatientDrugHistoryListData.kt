package com.yx.yunxhs.biz.health.data

import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest

/**
 * Starts the drug history request; the caller awaits the Deferred it returns.
 */
suspend fun HealthViewModel.yxhsPatientDrugHistoryListData(drugRequest: DrugRequest) = repo.DrugHistory(drugRequest)
