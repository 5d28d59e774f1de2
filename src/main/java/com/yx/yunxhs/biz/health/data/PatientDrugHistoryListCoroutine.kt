/*
 * Loads the drug history list: the repository request is started on IO, its Deferred is awaited,
 * and the result is handled on Main, where only code "0" updates the view model.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 实现HealthRepo的用药史查询功能-协程实现
 */
internal suspend fun CoroutineScope.patientDrugHistoryList(model: HealthViewModel, drugRequest: DrugRequest) {
    val data :Deferred<BaseResult<String>> =
        withContext(Dispatchers.IO) {
            patientDrugHistoryListData(model,drugRequest);
        }
    // Awaiting here suspends the caller until the request finishes, because withContext only
    // returned the Deferred.
    val result = data.await()
    // This is launched in the receiver scope, so this function can return before the data is
    // published.
    launch(Dispatchers.Main) {
        patientDrugHistoryListResult(model,result)
    }
}

/**
 * 在IO线程发起用药史列表请求
 */
internal suspend fun CoroutineScope.patientDrugHistoryListData(model: HealthViewModel, drugRequest: DrugRequest) :Deferred<BaseResult<String>> {
    return model.repo.DrugHistory(drugRequest)
}

/**
 * 请求结果预处理
 */
internal fun CoroutineScope.patientDrugHistoryListResult(model: HealthViewModel,result: BaseResult<String>) {
    if (result.code=="0"){
        model.yxhsPatientDrugHistoryData.value = result.data
        println("patientDrugHistorySelect success xlib")
    }else{
        println("patientDrugHistorySelect error xlib")
    }
}
