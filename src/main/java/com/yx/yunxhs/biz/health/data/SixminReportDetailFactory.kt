/*
 * Builds a new LiveData that already holds an explicit null, so each call gives a separate holder.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.MutableLiveData

object SixminReportDetailFactory:() -> MutableLiveData<List<SixminReportHistory>>{
    override fun invoke(): MutableLiveData<List<SixminReportHistory>>{
        val data = MutableLiveData<List<SixminReportHistory>>()
        data.value = null
        return data
    }
}
