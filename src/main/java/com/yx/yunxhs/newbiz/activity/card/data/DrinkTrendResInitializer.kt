/*
 * Serves as a no-argument factory that returns a new, empty MutableLiveData of DrinkTrendRes per
 * call.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

object DrinkTrendResInitializer: Function0<MutableLiveData<DrinkTrendRes>> {
    override fun invoke(): MutableLiveData<DrinkTrendRes> {
        return MutableLiveData()
    }
}
