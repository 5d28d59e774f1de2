/*
 * Creates a new, empty MutableLiveData for BloodFatReq each time it is invoked.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

object BloodFatLiveDataFactory : () -> MutableLiveData<BloodFatReq> {
    override fun invoke() = MutableLiveData<BloodFatReq>();
}
