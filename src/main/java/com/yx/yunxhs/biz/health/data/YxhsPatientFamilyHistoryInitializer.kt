/*
 * Each invoke returns a new LiveData holding a nullable YxhsPatientFamilyHistory, set to null as
 * in the drug history initializer.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.MutableLiveData

/**
 * 家族病史初始化
 */
internal object YxhsPatientFamilyHistoryInitializer  : () -> MutableLiveData<YxhsPatientFamilyHistory?> {
    override fun invoke(): MutableLiveData<YxhsPatientFamilyHistory?> {
        return MutableLiveData<YxhsPatientFamilyHistory?>().apply {
            value = null
        }
    }
}
