/*
 * Wraps the Retrofit DietService and keeps the diet home result in a LiveData shared through
 * instance. Each request method passes its arguments straight to the service and returns its
 * Deferred unchanged, so callers must await it and unwrap the BaseResult themselves.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.HttpManager

class DietRepository {


    /**
     * Built on first use, so no Retrofit work happens until a request method is called.
     */
    private val dietService: DietService by lazy {
        return@lazy HttpManager.getYunxiRetrofit().create(DietService::class.java)
    }

    private val dietHomeRes: MutableLiveData<DietHomeRes> by lazy {
        MutableLiveData<DietHomeRes>()
    }

    fun getDietHomeRes(): LiveData<DietHomeRes> = dietHomeRes

    /**
     * postValue works from any thread; if several posts land before the main thread dispatches,
     * observers see only the latest value.
     */
    fun setDietHomeRes(value: DietHomeRes){
        dietHomeRes.postValue(value)
    }


    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first accesses get the same object.
         */
        val instance: DietRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DietRepository()
        }
    }

    fun selectRecordRecipes(id: String) =
        dietService.selectRecordRecipes(id)


    fun selectEnergyDistribution(id: String) =
        dietService.selectEnergyDistribution(id)


    fun selectRecipesType() =
        dietService.selectRecipesType()

    fun selectPage(dietFoodBeanReq: DietFoodBeanReq) =
        dietService.selectPage(dietFoodBeanReq)

    fun likeRecipes(dietFoodSearchReq: DietFoodSearchReq) =
        dietService.likeRecipes(dietFoodSearchReq)


    fun addDiet(dietFoodBeanReq: AddDiet) =
        dietService.addDiet(dietFoodBeanReq)

    fun DeleteDiet(id: String, patientId: String) =
        dietService.DeleteDiet(id, patientId)


    fun getDietResult(dietUtilsReq: DietUtilsReq) =
        dietService.getDietResult(dietUtilsReq)


    fun saveOrUpdateTarget(saveGoalsReq: SaveGoalsReq) =
        dietService.saveOrUpdateTarget(saveGoalsReq)

}
