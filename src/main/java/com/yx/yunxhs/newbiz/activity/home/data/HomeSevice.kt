/*
 * Declares the Retrofit endpoints behind the home screen: health evaluation read, update and
 * delete, version check, video mission paging and preview, home details and a scheme summary.
 * Every method returns a Deferred wrapping BaseResult, so the Retrofit instance that creates this
 * interface needs a call adapter able to produce Deferred. All paths start with a slash, so
 * Retrofit resolves them against the host of the base URL and drops any path the base URL has.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.mine.data.CheckVersionReq
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.biz.mine.data.HealthEvaluationUpdata
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.biz.mine.data.HomeDetail
import com.yx.yunxhs.biz.mine.data.VideoListBean
import com.yx.yunxhs.biz.mine.data.VideoListReq

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HomeSevice {

    @GET("/system/c/health/health")
    fun selectHealthEvaluation(): Deferred<BaseResult<List<HealthEvaluation>>>


    @POST("/system/c/health")
    fun HealthEvaluationUpdata(@Body healthEvaluationUpdata: HealthEvaluationUpdata): Deferred<BaseResult<Any>>


    /**
     * Takes no arguments, so the request carries no body or identifier of its own.
     */
    @DELETE("/system/c/health/deleteResult")
    fun HealthEvaluationDelete(): Deferred<BaseResult<Any>>


    /**
     * The request object is sent as the body, serialised by whatever converter the Retrofit
     * instance has.
     */
    @POST("/system/c/app-version/checkVersion")
    fun HealthCheckVesion( @Body checkVersionReq: CheckVersionReq):Deferred<BaseResult<String>>

    @POST("/punch/c/missions/page")
    fun VideoList( @Body videoListReq: VideoListReq ):Deferred<BaseResult<VideoListBean>>


    /**
     * The id string is URL-encoded and substituted into the path segment.
     */
    @GET("/punch/c/missions/preview/{id}")
    fun GetVideoDetail(@Path("id") id: String):Deferred<BaseResult<String>>


    @GET("/punch/c/patient/index/details")
    fun GetHomeDetail():Deferred<BaseResult<HomeDetail>>

    @GET("/punch/c/scheme-summary")
    fun getDayWeek(): Deferred<BaseResult<HomeDayWeekReport>>
}
