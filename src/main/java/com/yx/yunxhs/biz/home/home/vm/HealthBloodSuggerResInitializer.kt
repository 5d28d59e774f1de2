/*
 * Each invoke returns a new MutableLiveData<HealthBloodSuggerRes> that holds no value until one is
 * set or posted.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HealthBloodSuggerRes

internal object HealthBloodSuggerResInitializer : () -> MutableLiveData<HealthBloodSuggerRes> {
    override fun invoke(): MutableLiveData<HealthBloodSuggerRes> {
        return MutableLiveData()
    }
}
