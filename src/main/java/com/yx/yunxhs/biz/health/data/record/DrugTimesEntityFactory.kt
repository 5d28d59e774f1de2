/*
 * Creates a new empty MutableLiveData for drug times on each call, so it serves as a no-argument
 * factory function.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.health.data.record.entity.DrugTimesEntity

internal object DrugTimesEntityFactory: () -> MutableLiveData<DrugTimesEntity> {
    override fun invoke(): MutableLiveData<DrugTimesEntity> {
        return MutableLiveData<DrugTimesEntity>()
    }
}
