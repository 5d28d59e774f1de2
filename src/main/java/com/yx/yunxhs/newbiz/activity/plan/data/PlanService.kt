package com.yx.yunxhs.newbiz.activity.plan.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Declares the plan endpoints for Retrofit; each method builds one HTTP request and returns a
 * Deferred that holds its BaseResult. Path values replace the braced segment, and delete and
 * detail share one path, told apart only by DELETE versus GET.
 */
interface PlanService {
    @GET("/operate/c/plan/task/type/new-list")
    fun getTaskList(): Deferred<BaseResult<List<TaskNameBean>>>

    @POST("/punch/c/scheme-patient")
    fun saveTaskList(@Body saveTask: SaveTask): Deferred<BaseResult<Any>>

    @GET("/punch/c/scheme-patient/scheme/{endDate}")
    fun getMyPlan(@Path("endDate") endDate: String): Deferred<BaseResult<PlanTaskRes>>

    //删除我的计划
    @DELETE("/punch/c/scheme-patient/{id}")
    fun MyPlanDelete(@Path("id") id: String): Deferred<BaseResult<Any>>

    //详情
    @GET("/punch/c/scheme-patient/{id}")
    fun GetMyPlanDetail(@Path("id") id: String): Deferred<BaseResult<MyPlanDetail>>
}
