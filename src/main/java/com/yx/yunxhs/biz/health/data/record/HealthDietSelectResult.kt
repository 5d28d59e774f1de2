package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordEntity

/**
 * Publishes the diet records of a HealthDietSelect on code "0"; other codes are only logged.
 */
internal class HealthDietSelectResult(private val select: HealthDietSelect, private val result: BaseResult<DietRecordEntity>) {
    fun execute() {
        if (result.code == "0") {
            (select.viewModel.healthRecordEntity as MutableLiveData).value = result.data
        } else {
            println("habitDietSelect error xlib")
        }
    }
}
