/*
 * Supplies a function object whose every call creates a new, empty MutableLiveData for
 * DrugRecordEntity.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecordEntity

internal object DrugRecordEntityFactory : () -> MutableLiveData<DrugRecordEntity> {
    override fun invoke(): MutableLiveData<DrugRecordEntity> {
        return MutableLiveData()
    }
}
