/*
 * Declares the Retrofit endpoints for the profile area: relative links, user lookup, devices, step
 * records and doctor signing. Every method returns a Deferred wrapping BaseResult, so the Retrofit
 * instance that creates this interface needs a coroutine call adapter that can produce Deferred.
 */
package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.newbiz.activity.health.data.HealthBeanRes
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MineService {

    /** 新增或更新亲友关系 */
    @POST("/yunxhs/yxhs/yxhs-patient-relation/upsert")
    fun upsertPatientRelation(@Body patientRelation: PatientRelation): Deferred<BaseResult<Any>>

    /** 查找用户 */
    @GET("/system/smngSysUser/selectUserByCondition")
    fun selectUserByCondition(
            @Query("mobile") mobile: String?,
            @Query("id") id: String?
    ): Deferred<BaseResult<UserInfo>>

    /**
     * This deletion uses a GET with the id as a query parameter, unlike deleteDevice, which uses
     * DELETE with a path segment.
     */
    @GET("/yunxhs/yxhs/yxhs-patient-relation/delete")
    fun patientRelationDelete(@Query("id") id: String): Deferred<BaseResult<Any>>


    /** 我的设备 */
    @GET("/yunxhs/yxhs/yxhs-device-info/list")
    fun deviceInfoList(): Deferred<BaseResult<Any>>


    /** 查询我的设备 */
    @GET("/yunxhs/yxhs/yxhs-device/deviceList")
    fun deviceDeviceList(@Query("deptNo") deptNo: String = "01"): Deferred<BaseResult<List<YxhsDevice>>>

    /**
     * Overloads the deptNo version. A call with no arguments resolves here because Kotlin prefers
     * the candidate that needs no default values, so the deptNo query is sent only when an
     * argument is passed.
     */
    @GET("/system/c/device/list")
    fun deviceDeviceList(): Deferred<BaseResult<List<YxhsDevice>>>


    /** 删除设备 */
    @DELETE("/system/c/device/{id}")
    fun deleteDevice(@Path("id") id: String): Deferred<BaseResult<Any>>


    /** 新增用户运动情况 */
    @POST("/punch/c/walk/saveOrUpdate")
    fun upsertPatientMonitorStep(@Body monitorStep: MonitorStep): Deferred<BaseResult<Any>>

    /** 用户运动情况列表 */
    @POST("/yunxhs/yxhs/yxhs-patient-monitor-step/select")
    fun selectStepList(
        @Body monitorStepSelect: MonitorStepSelect
    ): Deferred<BaseResult<StepInfoEntity>>

    // 签约接口
    @GET("/system/c/patient/sign/signUp/{userId}")
    fun selectDocByCondition(@Path("userId") userId: String): Deferred<BaseResult<Any>>

    @GET("/system/c/user/{id}")
    fun selectDocuser(@Path("id") userId: String): Deferred<BaseResult<HealthBeanRes>>

}
