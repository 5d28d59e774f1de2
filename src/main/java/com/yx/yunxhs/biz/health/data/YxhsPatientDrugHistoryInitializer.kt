/*
 * Each call supplies a new, null-valued MutableLiveData for drug history.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.MutableLiveData

/**
 * 用药记录初始化
 */
internal object YxhsPatientDrugHistoryInitializer : () -> MutableLiveData<String?> {
    override fun invoke(): MutableLiveData<String?> {
        return MutableLiveData<String?>().apply {
            // The explicit null counts as a set value, so observers get null at once.
            value = null
        }
    }
}
