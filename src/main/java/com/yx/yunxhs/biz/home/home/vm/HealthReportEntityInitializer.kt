/*
 * Each invoke creates a new MutableLiveData<CurrentReportEntity>; it starts without a value, so
 * observers get nothing until one is set.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.health.data.report.entity.CurrentReportEntity

internal object HealthReportEntityInitializer : () -> MutableLiveData<CurrentReportEntity> {
    override fun invoke(): MutableLiveData<CurrentReportEntity> {
        return MutableLiveData()
    }
}
