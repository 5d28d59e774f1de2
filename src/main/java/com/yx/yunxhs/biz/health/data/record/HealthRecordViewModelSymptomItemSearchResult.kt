/*
 * Applies a symptom search reply. Code "0" publishes its data to symptomSearchEntity, and any
 * other code only prints a log line.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity

internal fun HealthRecordViewModel.symptomItemSearchResult(result: BaseResult<SymptomSearchEntity>) {
    // Sets LiveData.value directly, so call this on the main thread.
    if (result.code == "0") {
        (symptomSearchEntity as MutableLiveData).value = result.data
    } else {
        println("habitDietSelect error xlib")
    }
}
