/*
 * A private function object whose every invoke call returns a new, empty MutableLiveData for blood
 * pressure results.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HealthBloodPressureRes

private object HealthBloodPressureResFactory :
    () -> MutableLiveData<HealthBloodPressureRes> {
    override fun invoke(): MutableLiveData<HealthBloodPressureRes> {
        return MutableLiveData()
    }
}
