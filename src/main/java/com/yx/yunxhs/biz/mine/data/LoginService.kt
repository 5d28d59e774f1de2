/*
 * Declares the Retrofit endpoints for login and logout, identity checks, blood pressure, blood
 * sugar and ECG records, profile, attachments, feedback and task lists. Every method returns a
 * Deferred of BaseResult, so the Retrofit instance that builds it needs a call adapter producing
 * Deferred, and callers await the result in a coroutine. Each path begins with a slash, so
 * Retrofit resolves it from the host root of the base URL and drops any path the base URL carries.
 */
package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.report.entity.CurrentReportEntity
import com.yx.yunxhs.newbiz.data.LoginResultBean

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Kotlin default arguments such as containSelf=false in selectUserList apply only at call sites
 * that omit them, and Retrofit always sends the value it receives. uploadAttachmentPhone and
 * uploadAttachmentPhoneSingle post to the same path, one with a list of parts and one with a
 * single part.
 */
interface LoginService {
    /**
     * 直接登录
     */
    @POST("/system/c/login/auth")
    fun requestLogin(@Body loginReq: LoginCodeReq): Deferred<BaseResult<LoginResultBean>>

    /**
     * 登出
     */
    @DELETE("/system/c/logout")
    fun requestLogout(): Deferred<BaseResult<Any>>

    /**
     * 注销
     */
    @DELETE("/system/c/patient/logout")
    fun Cancellation(): Deferred<BaseResult<Any>>

    /**
     * The push id travels in the jpush-mobile request header of a bodyless GET. The payload is
     * typed Any, so nothing beyond the BaseResult wrapper is parsed into a known type.
     */
    @GET("/system/login/updatePushId")
    fun updatePushId(@Header("jpush-mobile") jpushMobile: String): Deferred<BaseResult<Any>>

    /**
     * 获取验证码
     */
    @GET("/system/c/getVerifyCode")
    fun requestVerifyCode(@Query("mobile") phone: String): Deferred<BaseResult<String>>

    /**
     *身份验证
     */
    @POST("/system/c/patient/id-verify")
    fun verify(@Body userIdVerify: UserIdVerifyReq): Deferred<BaseResult<Int>>

    /**
     *身份验证结果查询
     */
    @GET("/system/c/patient/id-verify-check")
    fun verifyCheck(): Deferred<BaseResult<Boolean>>

    /**
     * 添加血糖数值
     */
    @POST("/punch/c/blood-sugar/health")
    fun HealthBloodSugger(@Body healthBloodSuggerReq: HealthBloodSuggerReq): Deferred<BaseResult<HealthBloodSuggerRes>>

    /**
     * 添加血压数值
     */
    @POST("/punch/c/blood-pressure/health")
    fun healthBloodPressure(@Body healthBloodSuggerReq: HealthBloodSuggerReq): Deferred<BaseResult<HealthBloodPressureRes>>

    /**
     * 心电记录
     */
    @GET("/ecg/c/ecg/lifestyle")
    fun healthEcg(): Deferred<BaseResult<HealthEcgRes>>

    /**
     * 首页健康数据
     */
    @GET("/system/c/health-life")
    fun getHealthHome(): Deferred<BaseResult<HealthHomeBean>>

    /**
     * 获取最新血压和血糖数据
     */
    @GET("/punch/c/patient/index/health")
    fun getHealthBloodPressureAndBloodSugger(): Deferred<BaseResult<HealthNewBean>>

    /**
     * 当前登录用户及关联用户列表
     */
    @GET("/yunxhs/yxhs/yxhs-patient/selectUserList")
    fun selectUserList(
        @Query("status") showClosed: String,
        @Query("supervise") show: String,
        @Query("containSelf") showCurrent: Boolean = false,
    ): Deferred<BaseResult<List<UserInfo>>>

    /**
     * Each element of the list is added to the multipart body as it stands, so field names and
     * content types must already be set inside every Part. An empty list makes OkHttp refuse to
     * build the body, because a multipart body needs at least one part.
     */
    @POST("/system/c/patient/update")
    @Multipart
    fun upsertUserInfo(@Part userInfo: List<MultipartBody.Part>): Deferred<BaseResult<Boolean>>
    /**
     * 当前健康报告
     */
    @GET("/doctor/doctor/yxhs-healthy-report/curr/report")
    fun selectHealthReport(@Query("userId") userId: String): Deferred<BaseResult<CurrentReportEntity>>

    /**
     * 查询个人信息
     */
    @GET("/system/c/patient/info")
    fun selectUserInfo(): Deferred<BaseResult<UserInfo>>

    /**
     * 上传图片等附件
     */
    @Multipart
    @POST("/zuul/system/smngSysAttachment/uploadAttachmentPhone")
    fun uploadAttachmentPhone(@Part files: ArrayList<MultipartBody.Part>): Deferred<BaseResult<String>>

    /**
     * 上传多张图片等附件
     */
    @Multipart
    @POST("/system/c/upload/attachment")
    fun uploadAttachmentPhoneMore(@Part files: List<MultipartBody.Part?>): Deferred<BaseResult<String>>

    /**
     * 上传图片等附件单张
     */
    @Multipart
    @POST("/zuul/system/smngSysAttachment/uploadAttachmentPhone")
    fun uploadAttachmentPhoneSingle(@Part files: MultipartBody.Part?): Deferred<BaseResult<String>>

    /**
     * 获取图片地址
     */
    @GET("/zuul/system/smngSysAttachment/getByBusinessId")
    fun getFileUrlByBusinessId(@Query("businessId") npVaccBusinessId: String): Deferred<BaseResult<MutableList<FileUploadEntity>>>

    /**
     * 新增意见反馈
     */
    @POST("/yunxhs/yxhs/yxhs-feed-back/add")
    fun feedBackAdd(@Body yxhsFeedBackVo: YxhsFeedBackVo): Deferred<BaseResult<Any>>

    /**
     * 任务列表查询
     */
    @POST("/yunxhs/yxhs/yxhs-patient/taskList")
    fun yxhsPatientTaskList(@Body yxhsPatientTask: com.yx.yunxhs.biz.mine.data.YxhsPatientTaskList): Deferred<BaseResult<com.yx.yunxhs.biz.mine.data.YxhsPatientTask>>
}
