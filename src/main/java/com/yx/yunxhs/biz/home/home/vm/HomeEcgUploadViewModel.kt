/*
 * Exposes ECG upload progress as read-only LiveData: a total that starts at -1 and a
 * current-progress entity that starts null, both set through postValue so callers may update from
 * any thread.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeEcgUploadViewModel : ViewModel() {

    /**
     * Observers see -1 until the first updateTotal call.
     */
    private val totalProgress: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>().apply { value = -1 }
    }
    private val currentProgress: MutableLiveData<CurrentProgressEntity> by lazy {
        MutableLiveData<CurrentProgressEntity>().apply { value = null }
    }

    fun getTotal(): LiveData<Long> = totalProgress

    fun getCurrent(): LiveData<CurrentProgressEntity> = currentProgress

    fun updateCurrent(progress: CurrentProgressEntity) {
        currentProgress.postValue(progress)
    }

    fun updateTotal(progress: Long) {
        totalProgress.postValue(progress)
    }
}
