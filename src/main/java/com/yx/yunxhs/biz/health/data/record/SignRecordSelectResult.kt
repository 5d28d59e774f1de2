package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult

/**
 * Only code "0" assigns bodyRecordEntity; on failure the previous value stays unchanged.
 */
internal fun HealthRecordViewModel.signRecordSelectResult(result: BaseResult){
    if (result.code == "0") {
        bodyRecordEntity.value = result.data
    } else{
        println("habitDietSelect error xlib")
    }
}
