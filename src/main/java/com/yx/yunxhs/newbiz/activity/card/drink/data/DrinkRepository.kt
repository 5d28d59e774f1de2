/*
 * Single shared entry point to the drinking-water endpoints. Each method hands its argument to the
 * matching DrinkService call and returns the Deferred unawaited, so callers await it and handle
 * failures. The service proxy is built from HttpManager's Retrofit instance on first use, and
 * instance creates one repository under a lock.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager

import kotlinx.coroutines.Deferred

class DrinkRepository {
    private val drinkService: DrinkService by lazy {
        HttpManager.getYunxiRetrofit().create(
            DrinkService::class.java
        )
    }

    companion object {
        val instance: DrinkRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DrinkRepository()
        }
    }

    fun addGoalsDrink(addDrinkGoals: AddDrinkGoals): Deferred<BaseResult<Any>> =
        drinkService.addGoalsDrink(addDrinkGoals)

    fun getGoalsDrink(id: String): Deferred<BaseResult<DrinkGoals>> =
        drinkService.getGoalsDrink(id)

    fun addDrink(addDrink: AddDrink): Deferred<BaseResult<Any>> =
        drinkService.addDrink(addDrink)

    fun DrinkRecord(
        getDrinkRecord: GetDrinkRecord
    ): Deferred<BaseResult<DrinkRecordRes>> = drinkService.DrinkRecord(getDrinkRecord)
}
