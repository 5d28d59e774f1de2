/*
 * Each invocation yields a separate MutableLiveData of EcgTargetBean holding no value yet.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

object EcgTargetBeanInitializer : Function0<MutableLiveData<EcgTargetBean>> {
    override fun invoke(): MutableLiveData<EcgTargetBean> {
        return MutableLiveData()
    }
}
