/*
 * Declares the Retrofit GET endpoints for report detail, score detail and the paged report
 * history, each sending its arguments as query parameters along with userId.
 */
package com.yx.yunxhs.biz.health.data.report

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportDetailEntity
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportHistoryEntity
import com.yx.yunxhs.biz.health.data.report.entity.Report
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each method returns a Deferred, so the Retrofit instance that creates this interface needs a
 * call adapter that produces Deferred; Retrofit leaves out a null startDate query.
 */
interface HealthReportService {

    /**
     * 健康报告详情请求
     */
    @GET("/yunxhs/yxhs/yxhs-healthy-report/select")
    fun healthReportDetail(
        @Query("startDate") date: Long?,       //开始时间
        @Query("endDate") endDate: Long,        //结束时间
        @Query("userId") userId: String         //用户id
    ): Deferred<BaseResult<HealthReportDetailEntity>>

    /**
     * 健康分数详情请求
     */
    @GET("/doctor/doctor/yxhs-healthy-report/score/detail")
    fun healthScoreDetail(
        @Query("startDate") date: String,       //开始时间
        @Query("userId") userId: String         //用户id
    ): Deferred<BaseResult<Report>>

    /**
     * 健康报告历史记录列表请求
     */
    @GET("/yunxhs/yxhs/yxhs-healthy-report/list")
    fun healthReportHistoryList(
        @Query("page") page: Int,               //页数
        @Query("pageSize") pageSize: Int,       //单页多少条
        @Query("userId") userId: String         //用户id
    ): Deferred<BaseResult<HealthReportHistoryEntity>>

}
