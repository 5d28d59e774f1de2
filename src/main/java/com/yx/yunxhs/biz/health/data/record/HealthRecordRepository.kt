/*
 * Gives the app one call per health record action: diet, sport, medication records and plans,
 * symptoms, vital signs and habits. Each call goes to a HealthRecordService proxy built from
 * HttpManager's Retrofit instance. Methods return the service's Deferred as is, without awaiting
 * it, so callers must await it and handle failed results. Some reads add the user's height from
 * UserInfoUtil. Most add calls wrap their arguments in a request entity stamped with the current
 * time. Page sizes are fixed here rather than chosen by callers.
 */
package com.yx.yunxhs.biz.health.data.record

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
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
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordAddInnerEntity
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.HealthDishesEntity
import com.yx.yunxhs.biz.health.data.record.entity.Record
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity
import com.yx.yunxhs.common.utils.UserInfoUtil

import kotlinx.coroutines.Deferred

import com.veltatix.xlib.net.aplha.HttpManager

class HealthRecordRepository {

    /**
     * The shared instance is built on first access under a lock, and getInstance() returns that
     * same object for Java-style callers.
     */
    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: HealthRecordRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HealthRecordRepository() }
        fun getInstance() = instance
    }

    /**
     * Built on first use, so the Retrofit lookup waits until the first request and later calls
     * reuse the same proxy.
     */
    private val healthService by lazy {
        HttpManager.getYunxiRetrofit().create(HealthRecordService::class.java)
    }

    /**
     * Sends the user's height with the date range. Retrofit leaves out a null startTime, so only
     * endDate is sent then.
     */
    fun healthDietSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<DietRecordEntity>> {
        val height = UserInfoUtil.get().height
        return healthService.healthDietSelect(endTime, height, startTime)
    }

    /**
     * The id is sent as the "ids" query parameter of a DELETE request.
     */
    fun healthDietDelete(id: String): Deferred<BaseResult<Any>> {
        return healthService.healthDietDelete(id)
    }

    /**
     * Page size is fixed at 50, so for example page 2 asks for results 51 to 100.
     */
    fun healthDietSearch(page: Int, words: String): Deferred<BaseResult<HealthDishesEntity>> {
        return healthService.healthDietSearch(page, 50, words)
    }

    /**
     * Builds the body with an empty first field, the user's height and the current time in
     * milliseconds as a string; type is passed through unchanged.
     */
    fun healthDietAdd(dishes: List<Record>, type: String): Deferred<BaseResult<Any>> {
        return healthService.healthDietAdd(
            DietRecordAddEntity("", dishes, "${System.currentTimeMillis()}", UserInfoUtil.get().height, type)
        )
    }

    /**
     * 运动
     */
    fun sportRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<SportRecordEntity>> {
        // Sends only the date range; no height is added for this endpoint.
        return healthService.sprotRecordSelect(endTime, startTime)
    }

    fun healthSportSearch(page: Int, words: String): Deferred<BaseResult<SportSearchEntity>> {
        return healthService.healthSportSearch(page, 50, words)
    }

    fun healthSportAdd(dishes: List<SportRecord>): Deferred<BaseResult<Any>> {
        return healthService.healthSportAdd(SportRecordAddEntity(dishes, System.currentTimeMillis()))
    }


    /**
     * 用药记录
     */
    fun drugRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<DrugRecordEntity>> {
        // Page 1 and a size of 50 are fixed, so this call cannot page past the first 50 records in
        // the range.
        return healthService.drugRecordSelect(1, 50, endTime, startTime)
    }

    /**
     * 用药计划
     */
    fun drugPlanRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<DrugPlanRecordEntity>> {
        val height = UserInfoUtil.get().height
        // The plan endpoint receives only the end date and the optional start date.
        return healthService.drugPlanRecordSearch(endTime,startTime)
    }

    fun healthDrugTimesList(): Deferred<BaseResult<DrugTimesEntity>> {
        // Fetches page 1 with up to 100 entries in a single request.
        return healthService.healthDrugTimesList(1, 100)
    }


    fun healthDrugSearch(page: Int, words: String): Deferred<BaseResult<DrugSearchEntity>> {
        return healthService.healthDrugSearch(page, 50, words)
    }

    fun healthDrugPlanSearch(page: Int, words: String): Deferred<BaseResult<DrugPlanSearchEntity>> {
        return healthService.healthPlanDrugSearch(page, 50, words)
    }

    /**
     * The time is taken here when the call is made, not supplied by the caller.
     */
    fun healthDrugAdd(dishes: List<CdssCitationYyzs>): Deferred<BaseResult<Any>> {
        return healthService.healthDrugAdd(
            DrugRecordAddEntity(
                dishes,
                System.currentTimeMillis()
            )
        )
    }

    /**
     * The entity built by the caller is posted unchanged to the upsert endpoint.
     */
    fun healthDrugPlanAdd(dishes:DrugPlanAddEntity): Deferred<BaseResult<Any>> {
        return healthService.healthDrugPlanAdd(dishes)
    }

    /**
     * 症状记录
     */
    fun symptomRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<SymptomRecordEntity>> {
        // pageSize is fixed at 100 and no page number is sent.
        return healthService.symptomRecordSelect(endTime, startTime, 100)
    }

    fun healthSymptomSearch(page: Int, words: String): Deferred<BaseResult<SymptomSearchEntity>> {
        return healthService.healthSymptomSearch(page, 50, words)
    }

    /**
     * Wraps the chosen id with the current time in milliseconds.
     */
    fun healthSymptomAdd(id: String): Deferred<BaseResult<Any>> {
        return healthService.healthSymptomAdd(
            SymptomRecordAddEntity(
                id,
                System.currentTimeMillis()
            )
        )
    }


    /**
     * 体征记录
     */
    fun signRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<BodyRecordEntity>> {
        val height = UserInfoUtil.get().height
        return healthService.signRecordSelect(endTime, height, startTime)
    }

    /**
     * Unlike the other add calls, the caller supplies time. detectionTime defaults to null when
     * not given.
     */
    fun healthSignAdd(value: String, type: String, time: Long, detectionTime:String? = null): Deferred<BaseResult<Any>> {
        return healthService.healthSignAdd(
            BodyRecordAddEntity(value, type, time,detectionTime)
        )
    }


    /**
     * 生活习惯
     */
    fun habitRecordSelect(endTime: Long, startTime: Long? = null): Deferred<BaseResult<HabitRecordEntity>> {
        val height = UserInfoUtil.get().height
        return healthService.habitRecordSelect(endTime, height, startTime)
    }

    /**
     * value, type and time go into an inner entity, which is then wrapped again as the request
     * body.
     */
    fun healthHabitAdd(value: String, type: String, time: Long): Deferred<BaseResult<Any>> {
        return healthService.healthHabitAdd(
            HabitRecordAddEntity(
                HabitRecordAddInnerEntity(value, type, time)
            )
        )
    }

}
