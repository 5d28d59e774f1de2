/*
 * Declares the HTTP endpoints used to read, search, add and delete health records. Each method
 * returns Deferred<BaseResult<T>>, so the Retrofit instance that creates it must have a call
 * adapter for Deferred. Record queries take endDate and an optional startDate. Search endpoints
 * take page, pageSize and a keyword, and the keyword's query name differs per endpoint. Add and
 * upsert calls send their entity as the request body. All paths begin with "/", so Retrofit
 * resolves them against the host root of the base URL and drops any path the base URL has.
 */
package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugTimesEntity
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.HealthDishesEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit supplies the implementation at runtime through create(). Changing a path, method or
 * query name changes the request itself, so each change must match the server. Repository methods
 * pass arguments by position, so reordering parameters here shifts which value goes into which
 * query field.
 */
interface HealthRecordService {


    /**
     * 更新或新增用药计划
     */
    @POST("/yunxhs/yxhs/yxhs-plan-medicine/upsert")
    fun healthDrugPlanAdd(@Body dietAddEntity: DrugPlanAddEntity): Deferred<BaseResult<Any>>


    /**
     * 查询用药计划
     */
    @GET("/yunxhs/yxhs/yxhs-plan-medicine/selectList")
    fun drugPlanRecordSearch(
        @Query("endDate") endTime: Long,
        @Query("startDate") startTime: Long?
    ): Deferred<BaseResult<DrugPlanRecordEntity>>

    /**
     * 获取用药记录
     */
    @GET("/yunxhs/yxhs/yxhs-record-medical/list")
    fun drugRecordSelect(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("endDate") endTime: Long,
        @Query("startDate") startTime: Long?
    ): Deferred<BaseResult<DrugRecordEntity>>


    /**
     * 获取生活习惯记录
     * 饮酒、吸烟史
     */
    @GET("/yunxhs/yxhs/yxhs-record-live/list")
    fun habitRecordSelect(
        @Query("endDate") endTime: Long,
        @Query("height") height: String,
        @Query("startDate") startTime: Long?
    ): Deferred<BaseResult<HabitRecordEntity>>


    /**
     * Posts a habit entry to the live record add endpoint. The repository wraps a single value,
     * type and time in an inner entity before calling this.
     */
    @POST("/yunxhs/yxhs/yxhs-record-live/add")
    fun healthHabitAdd(@Body dietAddEntity: HabitRecordAddEntity): Deferred<BaseResult<Any>>


    /**
     * 获取膳食记录
     */
    @GET("/yunxhs/yxhs/yxhs-record-diet/select")
    fun healthDietSelect(
        @Query("endDate") endTime: Long,
        @Query("height") height: String,
        @Query("startDate") startTime: Long?,
    ): Deferred<BaseResult<DietRecordEntity>>


    /**
     * 删除膳食记录
     */
    @DELETE("/yunxhs/yxhs/yxhs-record-diet/del")
    fun healthDietDelete(@Query("ids") id: String): Deferred<BaseResult<Any>>


    /**
     * 体征记录查询
     */
    @GET("/yunxhs/yxhs/yxhs-record-sign/list")
    fun signRecordSelect(
        @Query("endDate") endTime: Long,
        @Query("height") height: String,
        @Query("startDate") startTime: Long?,
    ): Deferred<BaseResult<BodyRecordEntity>>


    /**
     * 体征添加
     */
    @POST("/yunxhs/yxhs/yxhs-record-sign/add")
    fun healthSignAdd(@Body dietAddEntity: BodyRecordAddEntity): Deferred<BaseResult<Any>>

    /**
     * 运动搜索
     */
    @GET("/yunxhs/yxhs/cdss-sports-calorie/getList")
    fun healthSportSearch(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("itemName") words: String
    ): Deferred<BaseResult<SportSearchEntity>>


    /**
     * 运动记录查询
     */
    @GET("/yunxhs/yxhs/yxhs-record-sport/list")
    fun sprotRecordSelect(
        @Query("endDate") endTime: Long,
        @Query("startDate") startTime: Long?
    ): Deferred<BaseResult<SportRecordEntity>>


    /**
     * 运动添加
     */
    @POST("/yunxhs/yxhs/yxhs-record-sport/add")
    fun healthSportAdd(@Body dietAddEntity: SportRecordAddEntity): Deferred<BaseResult<Any>>


    /**
     * 症状搜索
     */
    @GET("/yunxhs/yxhs/cdss-general-symptoms/getList")
    fun healthSymptomSearch(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("symptom") words: String
    ): Deferred<BaseResult<SymptomSearchEntity>>


    /**
     * 症状记录查询
     */
    @GET("/yunxhs/yxhs/yxhs-record-symptom/list")
    fun symptomRecordSelect(
        @Query("endDate") endTime: Long,
        @Query("startDate") startTime: Long?,
        @Query("pageSize") pageSize: Int,
    ): Deferred<BaseResult<SymptomRecordEntity>>


    /**
     * 症状添加
     */
    @POST("/yunxhs/yxhs/yxhs-record-symptom/add")
    fun healthSymptomAdd(@Body dietAddEntity: SymptomRecordAddEntity): Deferred<BaseResult<Any>>

    /**
     * 用药搜索
     */
    @GET("/yunxhs/yxhs/cdss-drug-info/list")
    fun healthDrugSearch(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("drupName") words: String
    ): Deferred<BaseResult<DrugSearchEntity>>


    /**
     * Searches the citation list by the "spmc" keyword, paged like the other searches. The
     * repository's healthDrugPlanSearch calls it with a page size of 50 and returns
     * DrugPlanSearchEntity.
     */
    @GET("/yunxhs/yxhs/cdss-citation-yyzs/getList")
    fun healthPlanDrugSearch(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("spmc") words: String
    ): Deferred<BaseResult<DrugPlanSearchEntity>>


    /**
     * 用药时间列表
     */
    @GET("/yunxhs/yxhs/yxhs-plan-medicines-times/list")
    fun healthDrugTimesList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Deferred<BaseResult<DrugTimesEntity>>


    /**
     * 用药添加
     */
    @POST("/yunxhs/yxhs/yxhs-record-medical/add")
    fun healthDrugAdd(@Body dietAddEntity: DrugRecordAddEntity): Deferred<BaseResult<Any>>


    /**
     * 饮食添加
     */
    @POST("/yunxhs/yxhs/yxhs-record-diet/add")
    fun healthDietAdd(@Body dietAddEntity: DietRecordAddEntity): Deferred<BaseResult<Any>>


    /**
     * 常用饮食搜索
     */
    @GET("/yunxhs/yxhs/cdss-dishes/getList")
    fun healthDietSearch(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("dishes") words: String
    ): Deferred<BaseResult<HealthDishesEntity>>
}
