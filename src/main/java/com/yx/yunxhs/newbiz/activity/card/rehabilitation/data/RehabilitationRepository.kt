/*
 * Gives the rest of the app one shared entry point to the rehabilitation endpoints. Each method
 * passes its argument straight to the Retrofit service and returns the Deferred unchanged, so
 * callers must await it and unwrap BaseResult themselves.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import kotlinx.coroutines.Deferred

class RehabilitationRepository {
    companion object {
        /**
         * Created on first access; SYNCHRONIZED mode makes concurrent first calls share a single
         * instance.
         */
        val instance: RehabilitationRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RehabilitationRepository()
        }
    }

    /**
     * Built from the shared Retrofit instance when the first request method runs, not when the
     * repository is constructed.
     */
    private val rehabilitationService: RehabilitationService by lazy {
        HttpManager.getYunxiRetrofit().create(RehabilitationService::class.java)
    }


    /**
     * 康复历史
     */
    fun getRehabilitationHistory(rehabilitationHistoryReq: RehabilitationHistoryReq): Deferred<BaseResult<RehabilitationHistoryBean>> = rehabilitationService.getRehabilitationHistory(rehabilitationHistoryReq)

    /**
     * 添加康复目标
     */
    fun addRehabilitationGoals(rehabilitationGoalsReq: RehabilitationGoalsReq): Deferred<BaseResult<Any>> = rehabilitationService.addRehabilitationGoals(rehabilitationGoalsReq)

    /**
     * 查询康复目标
     */
    fun getRehabilitationGoals(): Deferred<BaseResult<RehabilitationGoalsRes>> = rehabilitationService.getRehabilitationGoals()

    /**
     * 单次添加
     */
    fun addRehabilitation(addRehabilitation: AddRehabilitation): Deferred<BaseResult<RehabilitationGoalsRes>> = rehabilitationService.addRehabilitation(addRehabilitation)

    /**
     * 康复趋势
     */
    fun getRehabilitationTrends(getRestingHeartTrend: GetRestingHeartTrend): Deferred<BaseResult<RehabilitationTrend>> = rehabilitationService.getRehabilitationTrends(getRestingHeartTrend)
}
