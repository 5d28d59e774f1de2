/*
 * Declares the Retrofit endpoints behind the home and health screens: patient summary, trend data,
 * HRV, ECG abnormal events, a dictionary lookup and the health evaluation result. Every method
 * returns a Deferred BaseResult that the caller awaits in a coroutine. Every path starts with a
 * slash, so Retrofit resolves it from the host root of the base URL rather than appending it to
 * the base URL's path.
 */
package com.yx.yunxhs.newbiz.home

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.home.AbmormalReq
import com.yx.yunxhs.newbiz.activity.home.AbnormalTrendType
import com.yx.yunxhs.newbiz.activity.home.ErrorEventsBean
import com.yx.yunxhs.newbiz.activity.home.HighAbmormal
import com.yx.yunxhs.newbiz.activity.home.HomeTrendReq
import com.yx.yunxhs.newbiz.activity.home.HomeTrendRes
import com.yx.yunxhs.newbiz.activity.home.HrvItemBean
import com.yx.yunxhs.newbiz.activity.home.PatientCenterBean
import com.yx.yunxhs.newbiz.activity.home.RadarBean
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeNewService {

    @GET("/punch/c/patient/index/details")
    fun getDetailCenter(): Deferred<BaseResult<PatientCenterBean>>

    @POST("/punch/c/patient/index/trend")
    fun getHomeTrend(@Body homeTrendReq: HomeTrendReq): Deferred<BaseResult<HomeTrendRes>>

    /**
     * The date string is sent unchanged as the date query parameter.
     */
    @GET("/ecg/c/ecg/hrv")
    fun getHrv(@Query("date")date:String): Deferred<BaseResult<List<HrvItemBean>>>

    @GET("/ecg/c/ecg/exception")
    fun getHighBbnormal(): Deferred<BaseResult<ArrayList<HighAbmormal>>>

    /**
     * The request object is serialized as the POST body by the Retrofit converter.
     */
    @POST("/ecg/c/ecg/abnormal")
    fun getBbnormal(@Body abmormalReq: AbmormalReq): Deferred<BaseResult<ErrorEventsBean>>

    @POST("/operate/c/dict")
    fun getBanormalList(@Body types: TypeBean): Deferred<BaseResult<AbnormalTrendType>>

    @GET("/system/c/health/evaluationResult")
    fun evaluationResult():Deferred<BaseResult<RadarBean>>

}
