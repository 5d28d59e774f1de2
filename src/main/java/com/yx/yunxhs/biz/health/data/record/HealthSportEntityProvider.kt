/*
 * Function object that builds a new, empty MutableLiveData for sport search results on every call,
 * so callers never share one holder.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.record.entity.SportSearchEntity

internal object HealthSportEntityProvider: () -> MutableLiveData<SportSearchEntity> {

    override fun invoke(): MutableLiveData<SportSearchEntity> {
        return MutableLiveData()
    }
}
