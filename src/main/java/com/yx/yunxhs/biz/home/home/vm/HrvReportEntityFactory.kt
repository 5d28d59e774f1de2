/*
 * Each invocation supplies a new, empty LiveData holder for HRV reports.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.home.home.data.HrvReportEntity

internal object HrvReportEntityFactory : () -> MutableLiveData<HrvReportEntity> {
    override fun invoke(): MutableLiveData<HrvReportEntity> = MutableLiveData()
}
