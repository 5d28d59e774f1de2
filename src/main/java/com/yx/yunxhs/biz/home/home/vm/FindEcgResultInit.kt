/*
 * Creates the ECG findings LiveData and explicitly sets it to null.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.biz.home.home.data.FindEcgResult

internal object FindEcgResultInit :
    () -> MutableLiveData<FindEcgResult> {


    override fun invoke(): MutableLiveData<FindEcgResult> {
        val resultFindEcg=MutableLiveData<FindEcgResult>()
        // Setting null counts as a value, so new observers first receive null; this must run on
        // the main thread.
        resultFindEcg.value=null
        return resultFindEcg
    }
}
