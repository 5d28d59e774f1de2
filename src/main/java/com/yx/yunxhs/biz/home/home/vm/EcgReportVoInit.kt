/*
 * Creates the ECG report LiveData and explicitly sets it to null.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.home.home.data.EcgReportVo

internal object EcgReportVoInit : () -> MutableLiveData<EcgReportVo> {


    override fun invoke(): MutableLiveData<EcgReportVo> {
        val resultFindEcg=MutableLiveData<EcgReportVo>()
        // Setting null counts as a value, so new observers first receive null; this must run on
        // the main thread.
        resultFindEcg.value=null
        return resultFindEcg
    }
}
