/*
 * Each call returns a new, empty MutableLiveData for diet record data, so this object serves as a
 * factory.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordEntity

internal object HealthRecordEntityInitializer : () -> MutableLiveData<DietRecordEntity> {

	override fun invoke(): MutableLiveData<DietRecordEntity> = MutableLiveData()
}
