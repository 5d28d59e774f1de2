/*
 * Each call returns a new, empty MutableLiveData for drug plan search results, so this object
 * serves as a factory.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanSearchEntity

internal object HealthDrugPlanEntityInitializer : () -> MutableLiveData<DrugPlanSearchEntity> {

	override fun invoke(): MutableLiveData<DrugPlanSearchEntity> = MutableLiveData()
}
