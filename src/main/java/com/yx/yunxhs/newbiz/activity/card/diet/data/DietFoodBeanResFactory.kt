/*
 * Returns a new, empty MutableLiveData for DietFoodBeanRes on every invocation.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import androidx.lifecycle.MutableLiveData

object DietFoodBeanResFactory : () -> MutableLiveData<DietFoodBeanRes> {

    override fun invoke(): MutableLiveData<DietFoodBeanRes> {
        return MutableLiveData()
    }
}
