package com.yx.yunxhs.biz.health.data

/**
 * drugRequest is typed Any, so its shape is never checked at compile time.
 */
suspend fun HealthViewModel.yxhsPatientDrugHistoryListData(drugRequest: Any) = repo.DrugHistory(drugRequest)
