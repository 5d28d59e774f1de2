/*
 * Retrofit declarations for the six-minute endpoints. Each one returns a Deferred, so the Retrofit
 * instance from HttpManager needs a call adapter for that type. Every reply is wrapped in
 * BaseResult, which callers read for code, message and data.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SixMinService {

    // 字典
    @GET("/operate/c/dict/{type}")
    fun Operate(@Path("type") type: String): Deferred<BaseResult<List<DrugResult>>>

    /**
     * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path segment that the base URL has.
     */
    @GET("/punch/c/six-mwt/basic")
    fun getInfo(): Deferred<BaseResult<UserInfoFlag>>

    /**
     * 分页查询记录
     */
    @POST("/punch/c/six-mwt/history-page")
    fun sixMinHistoryReport(@Body rehabilitationHistoryReq: RehabilitationHistoryReq): Deferred<BaseResult<SixMinHistoryBean>>

    /**
     * In the delete and detail calls below, the parameter named type is bound to the {id}
     * placeholder, so the record id goes there.
     */
    @POST("/punch/c/six-mwt")
    fun addSixMin(@Body addSixMinBean: AddSixMinBean): Deferred<BaseResult<Any>>

    // 删除六分钟记录
    @DELETE("/punch/c/six-mwt/{id}")
    fun delteSixMin(@Path("id") type: String): Deferred<BaseResult<Any>>

    /**
     * 记录详情
     */
    @GET("/punch/c/six-mwt/detail/{id}")
    fun sixMinDetail(@Path("id") type: String): Deferred<BaseResult<SixminDetail>>

    /**
     * 走路里程趋势
     */
    @GET("/punch/c/six-mwt/trend")
    fun sixMinTrend(): Deferred<BaseResult<StepTrendBean>>
}
