/*
 * Declares the two ECG endpoints: a POST that uploads a push body and a GET that fetches one
 * report, each returning a Deferred BaseResult.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The getOne patient id defaults to the logged-in user's id, read at each call when the caller
 * omits it.
 */
interface HealthEcgService {
    /**
     * 上传心电数据
     */
    @POST("/receiver/ecg/push")
    fun receiverEcgPush( @Body request: EcgPushEntity): Deferred<BaseResult<Any?>>

    /**
     * 获取心电骨报告
     */
    @GET("/handler/ecg/ecg-alg-hbr-report/getOne")
    fun ecgAlgHbrReportgGetOne(@Query("paitentId") userId: String = UserInfoUtil.get().getUserId()): Deferred<BaseResult<EcgAlgHbrReport>>


}
