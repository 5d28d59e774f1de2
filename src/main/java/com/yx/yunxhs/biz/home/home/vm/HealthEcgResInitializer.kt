/*
 * Each invoke builds a new, empty MutableLiveData<HealthEcgRes>, with no value until one is
 * posted.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HealthEcgRes

internal object HealthEcgResInitializer : () -> MutableLiveData<HealthEcgRes> {
    override fun invoke(): MutableLiveData<HealthEcgRes> {
        return MutableLiveData()
    }
}
