/*
 * Applies a sign-record query result: code "0" stores its data in bodyRecordEntity, any other code
 * only prints a log line.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordEntity

internal fun HealthRecordViewModel.signRecordSelectResult(result: BaseResult<BodyRecordEntity>){
    if (result.code == "0") {
        (bodyRecordEntity as MutableLiveData).value = result.data
    } else{
        println("habitDietSelect error xlib")
    }
}
