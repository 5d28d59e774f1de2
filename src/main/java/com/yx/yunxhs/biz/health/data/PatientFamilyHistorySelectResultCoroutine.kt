/*
 * Publishes a family history result on the Main dispatcher and stores the data in the view model
 * only when the code is "0".
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 请求结果预处理
 */
internal fun CoroutineScope.patientFamilyHistorySelectResult( model:HealthViewModel,result: BaseResult<YxhsPatientFamilyHistory>) {
    // Nothing waits for this launch, so the caller can go on before the value is set.
    launch(Dispatchers.Main) {
        if (result.code=="0"){
            model.yxhsPatientFamilyHistoryData.value = result.data
            println("patientDrugHistorySelect success xlib")
        }else{
            println("patientDrugHistorySelect error xlib")
        }
    }
}
