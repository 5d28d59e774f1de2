/*
 * Returns a new, empty MutableLiveData for DietUtilsBeanRes on every invocation.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import androidx.lifecycle.MutableLiveData

object DietUtilsReqFactory : () -> MutableLiveData<DietUtilsBeanRes> {

    override fun invoke(): MutableLiveData<DietUtilsBeanRes> {
        return MutableLiveData()
    }
}
