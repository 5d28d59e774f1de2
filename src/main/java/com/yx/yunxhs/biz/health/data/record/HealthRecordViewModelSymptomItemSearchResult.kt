package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult

/**
 * Sets LiveData value directly, so callers must already be on Main.
 */
internal fun HealthRecordViewModel.symptomItemSearchResult(result: BaseResult) {
    if (result.code == "0") {
        healthSymptomEntity.value = result.data
    } else {
        println("habitDietSelect error xlib")
    }
}
