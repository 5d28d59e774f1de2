/*
 * Wraps the Retrofit health service in one shared instance and keeps the questionnaire list in
 * LiveData. Each fetch method only forwards to the service and returns its Deferred, so callers
 * must await it inside a coroutine. The question list is pushed in through setHealthQuestionItem
 * and read by observing getHealthQuestionItem.
 */
package com.yx.yunxhs.newbiz.activity.health.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.HttpManager
import kotlin.LazyThreadSafetyMode

class HealthNewRepository {

    companion object {
        /**
         * Synchronized lazy init gives every thread the same instance, even on a concurrent first
         * access.
         */
        val instance: HealthNewRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HealthNewRepository()
        }
    }

    private val healthNewService: HealthNewService by lazy {
        HttpManager.getYunxiRetrofit().create(HealthNewService::class.java)
    }

    private val healthQuestionItemLiveData by lazy {
        MutableLiveData<ArrayList<HealthQuestionItem>>()
    }

    fun getHealthQuestionItem(): LiveData<ArrayList<HealthQuestionItem>>
            = healthQuestionItemLiveData

    fun setHealthQuestionItem(data: ArrayList<HealthQuestionItem>) {
        // postValue may be called from background threads; if several posts arrive before the main
        // thread runs, observers see only the last list.
        healthQuestionItemLiveData.postValue(data)
    }

    fun getBanner(code: String) = healthNewService.GetBanner(code)

    fun GetHealthPlan(healthPlanList: HealthPlanList)
            = healthNewService.GetHealthPlan(healthPlanList)

    fun GetHealthPlanDetail(id: String)
            = healthNewService.GetHealthPlanDetail(id)

    fun GetHealthPlanDetail()
            = healthNewService.GetHealthPlanDetail()


    fun GetHealthQuestionLists()
            = healthNewService.GetHealthQuestionLists()

    fun GetHealthQuestionAnswer(healthQuestionAnswerReq: HealthQuestionAnswerReq)
            = healthNewService.GetHealthQuestionAnswer(healthQuestionAnswerReq)

}
