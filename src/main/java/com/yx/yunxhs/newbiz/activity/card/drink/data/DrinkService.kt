/*
 * Retrofit endpoints for drinking goals and records: setting and querying a goal, logging a drink,
 * and fetching the record list. Request classes are sent as JSON bodies, except the goal query,
 * which sends id as a query parameter. Every call returns a Deferred BaseResult.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DrinkService {
    /**
     * 目标设定
     */
    @POST("/punch/c/drink-water/target")
    fun addGoalsDrink(@Body addDrinkGoals: AddDrinkGoals): Deferred<BaseResult<Any>>

    /**
     * 目标查询
     */
    @GET("/punch/c/drink-water/target")
    fun getGoalsDrink(@Query("id") id: String): Deferred<BaseResult<DrinkGoals>>

    /**
     * 饮水接口
     */
    @POST("/punch/c/drink-water")
    fun addDrink(@Body addDrink: AddDrink): Deferred<BaseResult<Any>>

    /**
     * 饮水记录接口
     */
    @POST("/punch/c/drink-water/record")
    fun DrinkRecord(
        @Body getDrinkRecord: GetDrinkRecord
    ): Deferred<BaseResult<DrinkRecordRes>>

}
