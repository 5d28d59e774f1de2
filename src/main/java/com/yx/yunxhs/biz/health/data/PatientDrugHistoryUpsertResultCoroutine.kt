/*
 * Runs the success callback only when the upsert result code is "0"; any other code is only
 * logged.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult

/**
 * 请求结果预处理
 */
internal fun patientDrugHistoryUpsertResult( result: BaseResult<Any> ,success:()->Unit) {
    if (result.code=="0"){
        success()
        println("patientDrugHistoryUpsert success xlib")
    }else{
        println("patientDrugHistoryUpsert error xlib")
    }
}
