/*
 * Builds the Retrofit doctor service lazily and forwards each call to it. It returns the Deferred
 * without awaiting, so the caller picks the dispatcher and awaits it. One shared instance is
 * created under a lock on first access.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager

import kotlinx.coroutines.Deferred

class HealthDoctorRepository {

    private val healthDoctorService: HealthDoctorService by lazy {
        // No Retrofit service is created until a method first needs it.
        HttpManager.getYunxiRetrofit().create(
            HealthDoctorService::class.java
        )
    }

    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: HealthDoctorRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HealthDoctorRepository()
        }
        /**
         * Returns the same lazily created instance as the property, for callers that use
         * getInstance().
         */
        fun getInstance() = instance
    }

    fun doctorTaskGetList(): Deferred<BaseResult<Any>> {
        return healthDoctorService.doctorTaskGetList()
    }

    fun doctorSignPatient(body: YxhsDoctorSignPatientVo): Deferred<BaseResult<Any>> {
        return healthDoctorService.doctorSignPatient(body)
    }

    fun doctorGetList(id: String): Deferred<BaseResult<List<PageYxhsDoctorVo>>> {
        return healthDoctorService.doctorGetList(id)
    }

    /**
     * Hits the same endpoint as doctorTaskGetList, but the body is typed as a plan list.
     */
    fun healthPlanGetList(): Deferred<BaseResult<HealthPlanListEntity>> {
        return healthDoctorService.healthPlanGetList()
    }

}
