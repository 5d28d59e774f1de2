/*
 * Declares the rehabilitation endpoints for Retrofit, which generates the implementation
 * RehabilitationRepository uses; each @Body argument is serialized by the instance's converter.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Every path begins with a slash, so it resolves against the host of the base URL and replaces any
 * path the base URL has; the Deferred return types rely on a call adapter registered on that
 * Retrofit instance.
 */
interface RehabilitationService {

    /**
     * 康复历史
     */
    @POST("/punch/c/recovery-motion/page")
    fun getRehabilitationHistory(@Body rehabilitationHistoryReq: RehabilitationHistoryReq): Deferred<BaseResult<RehabilitationHistoryBean>>

    /**
     * 添加康复目标
     */
    @POST("/punch/c/recovery-motion/target")
    fun addRehabilitationGoals(@Body rehabilitationGoalsReq: RehabilitationGoalsReq): Deferred<BaseResult<Any>>

    /**
     * 查询康复目标
     */
    @GET("/punch/c/recovery-motion/targetDisplay")
    fun getRehabilitationGoals(): Deferred<BaseResult<RehabilitationGoalsRes>>

    /**
     * 单次添加
     */
    @POST("/punch/c/recovery-motion")
    fun addRehabilitation(@Body addRehabilitation: AddRehabilitation): Deferred<BaseResult<RehabilitationGoalsRes>>

    /**
     * 康复趋势
     */
    @POST("/punch/c/recovery-motion/trend")
    fun getRehabilitationTrends(@Body getRestingHeartTrend: GetRestingHeartTrend): Deferred<BaseResult<RehabilitationTrend>>
}
