/*
 * Creates a new empty MutableLiveData for habit records on each call, for use as a no-argument
 * factory function.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordEntity

internal object HabitRecordEntityFactory: () -> MutableLiveData<HabitRecordEntity> {
    override fun invoke(): MutableLiveData<HabitRecordEntity> {
        return MutableLiveData<HabitRecordEntity>()
    }
}
