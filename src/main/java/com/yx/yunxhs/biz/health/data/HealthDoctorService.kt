/*
 * Declares the doctor and health-plan HTTP endpoints. Each returns a Deferred, which requires a
 * Deferred-producing call adapter on the Retrofit instance.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HealthDoctorService {
    @GET("/doctor/doctor/yxhs-doctor-task/getList")
    fun doctorTaskGetList(): Deferred<BaseResult<Any>>

    @POST("/doctor/doctor/yxhs-doctor-sign-patient/upsert")
    fun doctorSignPatient(@Body yxhsDoctorSignPatientVo: YxhsDoctorSignPatientVo): Deferred<BaseResult<Any>>

    /**
     * Retrofit puts the URL-encoded id argument in place of {id}.
     */
    @GET("/system/c/user/list/{id}")
    fun doctorGetList(@Path("id") id: String): Deferred<BaseResult<List<PageYxhsDoctorVo>>>

    /**
     * The path matches doctorTaskGetList, so the same response is parsed as HealthPlanListEntity.
     */
    @GET("/doctor/doctor/yxhs-doctor-task/getList")
    fun healthPlanGetList(): Deferred<BaseResult<HealthPlanListEntity>>
}
