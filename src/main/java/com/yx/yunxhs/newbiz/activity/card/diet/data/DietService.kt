/*
 * Declares the Retrofit endpoints for diet records, food lookup, the diet calculation tool and
 * calorie targets. Each method returns a Deferred of BaseResult, so the Retrofit instance that
 * creates it needs a coroutine Deferred call adapter. Paths begin with a slash, so they resolve
 * from the host root rather than under any path in the base URL.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

//饮食记录
interface DietService {




    /**
     * id is substituted into the path here, whereas selectEnergyDistribution sends the same kind
     * of id as ?id=.
     */
    @GET("/punch/c/record-recipes/selectRecordRecipes/{id}")
    fun selectRecordRecipes(@Path("id")id:String): Deferred<BaseResult<DietHomeRes>>


    @GET("/punch/c/record-recipes/selectEnergyDistribution")
    fun selectEnergyDistribution(@Query("id")id:String): Deferred<BaseResult<EnergyRes>>

    @POST("/punch/c/recipes/selectPage")
    fun selectPage(@Body dietFoodBeanReq: DietFoodBeanReq): Deferred<BaseResult<DietFoodBeanRes>>


    @GET("/punch/c/type/selectRecipesType")
    fun selectRecipesType(): Deferred<BaseResult<List<DietFoddTypeBeanRes>>>

    @POST("/punch/c/type/likeRecipes")
    fun likeRecipes(@Body dietFoodBeanReq: DietFoodSearchReq): Deferred<BaseResult<List<RecipesListBean>>>


    @POST("/punch/c/record-recipes/save")
    fun addDiet(@Body dietFoodBeanReq: AddDiet): Deferred<BaseResult<Any>>

    /**
     * The DELETE carries no body: id goes in the path and patientId in the query string.
     */
    @DELETE("/punch/c/record-recipes/delete/{id}")
    fun DeleteDiet(@Path("id")id: String,@Query("patientId")patientId:String): Deferred<BaseResult<Any>>


    /**
     * The request body is serialized by the Retrofit converter, so its field names become the JSON
     * keys.
     */
    @POST("/punch/c/tool/analysis")
    fun getDietResult(@Body dietUtilsReq: DietUtilsReq):Deferred<BaseResult<DietUtilsBeanRes>>

    @POST("/punch/c/record-recipes/saveOrUpdateTarget")
    fun saveOrUpdateTarget(@Body saveGoalsReq: SaveGoalsReq):Deferred<BaseResult<Any>>
}
