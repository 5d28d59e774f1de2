/*
 * Acts as a factory function that returns a new, empty MutableLiveData for dish entities on every
 * call.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.HealthDishesEntity

public object HealthDishesEntityProvider : () -> MutableLiveData<HealthDishesEntity>{
    override fun invoke(): MutableLiveData<HealthDishesEntity> {
        return MutableLiveData<HealthDishesEntity>()
    }

}
