/*
 * Creates a new, empty MutableLiveData of symptom records each time the object is invoked as a
 * function.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordEntity

object SymptomRecordEntityFactory : () -> MutableLiveData<SymptomRecordEntity> {
    override fun invoke(): MutableLiveData<SymptomRecordEntity> {
        return MutableLiveData();
    }
}
