/*
 * Returns a new, empty MutableLiveData of SportRecordEntity on each call, wherever a no-argument
 * factory function is expected.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordEntity

internal object SportRecordEntityFactory : ()-> MutableLiveData<SportRecordEntity> {
    override fun invoke(): MutableLiveData<SportRecordEntity> {
        return MutableLiveData()
    }
}
