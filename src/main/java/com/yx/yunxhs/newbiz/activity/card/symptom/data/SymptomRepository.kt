/*
 * Exposes a shared instance, created lazily under synchronization, that wraps the Retrofit
 * SymptomSevice calls and keeps LiveData for the currently selected symptom and the searched
 * symptom list. Service calls return Deferred results that callers must await, and nothing here
 * caches them. The setters use postValue, so they can be called from any thread, and observers see
 * only the latest value posted before the main thread runs.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.HttpManager

class SymptomRepository {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SymptomRepository()
        }
    }

    private val symptomSevice: SymptomSevice by lazy {
        HttpManager.getYunxiRetrofit().create(SymptomSevice::class.java)
    }
    //当前选中的症状
    private val mutableSymptomSearch by lazy { MutableLiveData<SymptomSearchListBean>() }

    val symptomSearch: LiveData<SymptomSearchListBean>
        get() = mutableSymptomSearch

    fun setSymptomSearch(data: SymptomSearchListBean?) {
        // A null argument is posted as it is, so observers of symptomSearch must handle null.
        mutableSymptomSearch.postValue(data)
    }

    //已选中的症状集合
    private val mutableSymptomSearchList by lazy { MutableLiveData<List<SymptomSearchListBean>>() }


    //搜索的症状结合
    private val mutableSymptomList by lazy { MutableLiveData<List<SymptomSearchListBean>>() }

    val symptomList: LiveData<List<SymptomSearchListBean>>
        get() = mutableSymptomList

    fun setSymptomList(data: List<SymptomSearchListBean>) {
        mutableSymptomList.postValue(data)
    }


    /**
     * 获取我的症状列表
     */
    fun getMySymptomList(symptomListReq: SymptomListReq) = symptomSevice.getMySymptomList(symptomListReq)

    /**
     * 获取搜索的症状列表
     */
    fun getSearchSymptomList(name: String) = symptomSevice.getSearchSymptomList(name)

    /**
     * 添加搜索的症状列表
     */
    fun addSearchSymptomList(addSymptomListReq: addSymptomListReq) = symptomSevice.addSearchSymptomList(addSymptomListReq)

    /**
     * 删除某个症状
     */
    fun deleteSymptom(id: String) = symptomSevice.deleteSymptom(id)
}
