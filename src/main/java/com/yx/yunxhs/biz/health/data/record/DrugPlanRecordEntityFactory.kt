/*
 * Supplies a function object whose every call creates a new, empty MutableLiveData for
 * DrugPlanRecordEntity.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanRecordEntity

internal object DrugPlanRecordEntityFactory : () -> MutableLiveData<DrugPlanRecordEntity> {
    override fun invoke(): MutableLiveData<DrugPlanRecordEntity> {
        return MutableLiveData()
    }
}
