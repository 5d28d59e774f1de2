/*
 * Declares the HTTP endpoints for ECG reports, HRV, blood-pressure records and abnormal ECG
 * events. Each method sends either a GET with query parameters or a POST with a request body. Each
 * returns a Deferred BaseResult for the caller to await.
 */
package com.yx.yunxhs.biz.home.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeService {
    //获取累计数据
    @GET("/doctor/doctor/ecg-alg-report/getCurr")
    fun ecgAlgReportGetCurr(
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
            @Query("userId") userId: String? = null
    ): Deferred<BaseResult<Any>>

    /**
     * Fetches the abnormal summary for one user and day, decoded as EcgReportVo.
     */
    @GET("/doctor/doctor/ecg-alg-report/report")
    fun ecgAlgReportReport(
            @Query("userId") userId: String,
            @Query("yesterday") yesterday: String
    ): Deferred<BaseResult<EcgReportVo>>

    @POST("/yunxhs/yxhs/yxhs-patient-monitor-blood/select")
    fun monitorBloodSelect(
            @Body monitorBloodSelectReq: MonitorBloodSelectReq
    ): Deferred<BaseResult<List<MonitorBloodPressureEntity>>>

    /**
     * The time argument is sent under the query name "yesterday", like the ECG report above.
     */
    @GET("/doctor/timer/ecg-hrv-report/report")
    fun hrvDetail(
            @Query("userId") userId: String,
            @Query("yesterday") time: String
    ): Deferred<BaseResult<HrvReportEntity>>
    /**
     * Creates or updates one blood-pressure record, and its response data is left untyped.
     */
    @POST("/yunxhs/yxhs/yxhs-patient-monitor-blood/upsert")
    fun monitorBloodUpsert(
            @Body yxhsPatientMonitorBloodVo: YxhsPatientMonitorBloodVo
    ): Deferred<BaseResult<Any>>

    /**
     * Page and pageSize default to 1 and 1000, and the repository omits both, so each search asks
     * for up to 1000 records at once.
     */
    @GET("/es/ecg/wuxi/abnormal/findEcgs")
    fun abnormalFindEcgs(
        @Query("userId") userId: String,
        @Query("abnormal") abnormal: String,
        @Query("dateTime") dateTime: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 1000
    ): Deferred<BaseResult<FindEcgResult>>

    @GET("/es/ecg/wuxi/abnormal/exception/info")
    fun abnormalExceptionInfo(
        @Query("id") id: String,
        @Query("abnormal") abnormal: String,
        @Query("specification") specification: String
    ): Deferred<BaseResult<Any>>
}
