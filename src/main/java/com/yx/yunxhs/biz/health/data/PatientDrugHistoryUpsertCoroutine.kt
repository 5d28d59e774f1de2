/*
 * Saves a drug history entry: the value and type are wrapped in a YxhsPatientDrugHistoryVo on IO,
 * the repository's Deferred is awaited, and success runs on Main only for code "0".
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 实现HealthRepo的用药史插入功能-协程实现
 */
internal suspend fun CoroutineScope.patientDrugHistoryUpsert(model:HealthViewModel, hdrugAllergy:String, type:Int, success:()->Unit) {
    val data :Deferred<BaseResult<Any>> =
        withContext(Dispatchers.IO) {
            YxhsPatientDrugHistoryVo(hdrugAllergy,type).run {
                model.repo.patientDrugHistoryUpsert(this)
            }
        }
    // The callback runs in a coroutine launched in the receiver scope, possibly after this
    // function has returned.
    data.await().let{ result ->
        launch(Dispatchers.Main) {
            if (result.code=="0"){
                success()
                println("patientDrugHistoryUpsert success xlib")
            }else{
                println("patientDrugHistoryUpsert error xlib")
            }
        }
    }
}
