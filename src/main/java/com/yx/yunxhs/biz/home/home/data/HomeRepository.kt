/*
 * Wraps the Retrofit HomeService in one lazily created repository shared across the app. The ECG
 * report, HRV and abnormal-search methods add the current user's id from UserInfoUtil at call
 * time, so callers never pass it. The other methods forward their arguments unchanged. Every
 * method returns the service's Deferred as is, so callers handle awaiting and errors.
 */
package com.yx.yunxhs.biz.home.home.data

import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlin.LazyThreadSafetyMode

class HomeRepository {
    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: HomeRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeRepository()
        }
        /**
         * Returns the same lazily built singleton as the instance property.
         */
        fun getInstance() = instance
    }

    /**
     * The service proxy is built on first use from the Retrofit instance that HttpManager
     * supplies.
     */
    private val homeService: HomeService by lazy {
        HttpManager.getYunxiRetrofit().create(HomeService::class.java)
    }

    fun ecgAlgReportGetCurr(startDate: String, endDate: String) =
            homeService.ecgAlgReportGetCurr(startDate, endDate, UserInfoUtil.get().userId)

    fun ecgAlgReportReport(yesterday: String) =
            homeService.ecgAlgReportReport(UserInfoUtil.get().userId, yesterday)

    fun monitorBloodSelect(monitorBloodSelectReq: MonitorBloodSelectReq) = homeService.monitorBloodSelect(monitorBloodSelectReq)
    fun hrvDetailSelect(time: String) = homeService.hrvDetail(UserInfoUtil.get().userId, time)
    fun monitorBloodUpsert(yxhsPatientMonitorBloodVo: YxhsPatientMonitorBloodVo) = homeService.monitorBloodUpsert(yxhsPatientMonitorBloodVo)
    fun abnormalFindEcgs(abnormal: String, dateTime: String) = homeService.abnormalFindEcgs(UserInfoUtil.get().userId,abnormal,dateTime)
    fun abnormalExceptionInfo(id: String, abnormal: String, specification: String) = homeService.abnormalExceptionInfo(id,abnormal,specification)
}
