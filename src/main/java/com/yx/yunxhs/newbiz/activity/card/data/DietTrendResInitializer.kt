/*
 * Creates a new, empty MutableLiveData of DietTrendRes on every call, serving as a no-argument
 * factory.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

object DietTrendResInitializer : Function0<MutableLiveData<DietTrendRes>> {
    override fun invoke(): MutableLiveData<DietTrendRes> {
        return MutableLiveData()
    }
}
