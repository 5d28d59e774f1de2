/*
 * Wraps the three report calls of HealthReportService behind one lazily created shared instance,
 * and fills in the current user's id from UserInfoUtil on each call. Each method hands back the
 * Retrofit Deferred unchanged, so callers await it and read the BaseResult themselves.
 */
package com.yx.yunxhs.biz.health.data.report

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportDetailEntity
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportHistoryEntity
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportParam
import com.yx.yunxhs.biz.health.data.report.entity.Report
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlinx.coroutines.Deferred

class HealthReportRepository {

    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HealthReportRepository()
        }
        /**
         * Returns the same lazy instance as the property above, so Java and Kotlin callers share
         * one repository.
         */
        fun getInstance() = instance
    }

    /**
     * The service proxy is built from the shared Retrofit only on first use, so no request setup
     * happens until a method is called.
     */
    private val reportService by lazy {
        HttpManager.getYunxiRetrofit().create(HealthReportService::class.java)
    }

    /**
     * 健康报告详情请求
     */
    fun healthReportRequest(params: HealthReportParam): Deferred<BaseResult<HealthReportDetailEntity>> {
        // The user id is read when each call is made, not cached, so a request after a user change
        // carries the new id.
        return reportService.healthReportDetail(
            params.startDate,//开始时间
            params.endDate,//结束时间
            UserInfoUtil.get().userId //用户id
        )
    }

    /**
     * 健康分数详情请求
     */
    fun healthScoreRequest(startDate: String): Deferred<BaseResult<Report>> {
        return reportService.healthScoreDetail(
            startDate,//开始时间
            UserInfoUtil.get().userId //用户id
        )
    }

    /**
     * 健康报告历史记录列表请求
     */
    fun healthReportHistoryRequest(): Deferred<BaseResult<HealthReportHistoryEntity>> {
        return reportService.healthReportHistoryList(
            1,//从第1页开始
            50, //最多展示50条数据
            UserInfoUtil.get().userId //用户id
        )
    }

}
