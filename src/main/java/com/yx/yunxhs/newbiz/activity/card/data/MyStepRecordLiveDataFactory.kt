/*
 * Supplies a new, empty MutableLiveData of MyStepRecord each time it is invoked.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.MutableLiveData

internal object MyStepRecordLiveDataFactory : () -> MutableLiveData<MyStepRecord> {
    override fun invoke(): MutableLiveData<MyStepRecord>  {
        return MutableLiveData()
    }
}
