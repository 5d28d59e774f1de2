/*
 * Each invoke makes a new, empty MutableLiveData<YxhsPatientTask> that has no value until one is
 * posted.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.YxhsPatientTask

internal object TaskDataInitializer : () -> MutableLiveData<YxhsPatientTask> {
    override fun invoke(): MutableLiveData<YxhsPatientTask> {
        return MutableLiveData()
    }
}
