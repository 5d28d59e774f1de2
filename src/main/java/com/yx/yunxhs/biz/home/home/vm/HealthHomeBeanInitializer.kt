/*
 * Each invoke returns a separate MutableLiveData<HealthHomeBean>, which starts with no value until
 * one is set.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HealthHomeBean

internal object HealthHomeBeanInitializer : () -> MutableLiveData<HealthHomeBean> {
    override fun invoke(): MutableLiveData<HealthHomeBean> {
        return MutableLiveData()
    }
}
