/*
 * A factory function object that creates a new, empty MutableLiveData for drug search results per
 * call.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchEntity

public object HealthDrugEntityProvider : () -> MutableLiveData<DrugSearchEntity > {
    override fun invoke(): MutableLiveData<DrugSearchEntity > {
        return MutableLiveData<DrugSearchEntity>()
    }

}
