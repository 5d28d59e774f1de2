/*
 * Creates a new, empty MutableLiveData for blood pressure lists on every invocation, so callers
 * never share one holder.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.home.home.data.MonitorBloodPressureEntity

internal object  PressureListFactory : () -> MutableLiveData<List<MonitorBloodPressureEntity>> {

    override fun invoke(): MutableLiveData<List<MonitorBloodPressureEntity>> = MutableLiveData()
}
