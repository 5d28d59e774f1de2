/*
 * Function object that builds a new, empty MutableLiveData for symptom search results on every
 * call, so callers never share one holder.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity

internal object HealthSymptomEntityProvider: () -> MutableLiveData<SymptomSearchEntity> {
    override fun invoke(): MutableLiveData<SymptomSearchEntity> {
        return MutableLiveData()
    }
}
