package com.yx.yunxhs.newbiz.activity.card.smoke.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface whose methods return Deferred, so the Retrofit instance needs a coroutine
 * call adapter. The dict type is sent as a URL path segment and is encoded. quitSmokeDisplay sends
 * its argument as the patientId query parameter. The two target calls share SaveSmokeGoals for
 * request and response.
 */
interface SmokeService {

    /**
     * 查询吸烟趋势
     * @param smokeTrendReq SmokeTrendReq
     * @return Deferred<BaseResult<SmokeTrendRes>>
     */

    @POST("/punch/c/quit-smoke/trend")
    fun smokeTrend(@Body smokeTrendReq : SmokeTrendReq) : Deferred<BaseResult<SmokeTrendRes>>


    /**
     * 字典
     * @param type String
     * @return Deferred<BaseResult<List<DrugResult>>>
     */

    @GET("/operate/c/dict/{type}")
    fun Operate(@Path("type") type: String): Deferred<BaseResult<List<DrugResult>>>

    /**
     * 保存戒烟目标
     * @param smokeGoals SaveSmokeGoals
     * @return Deferred<BaseResult<Any>>
     */
    @POST("/punch/c/quit-smoke/saveOrUpdateTarget")
    fun saveSmokeTarget(@Body smokeGoals: SaveSmokeGoals): Deferred<BaseResult<Any>>

    /**
     * 获取戒烟目标
     * @return Deferred<BaseResult<SaveSmokeGoals>>
     */
    @GET("/punch/c/quit-smoke/target")
    fun getSmokeTarge(): Deferred<BaseResult<SaveSmokeGoals>>

    /**
     * 添加吸烟记录
     * @param addSmoke AddSmoke
     * @return Deferred<BaseResult<Any>>
     */
    @POST("/punch/c/quit-smoke")
    fun addSmoke(@Body addSmoke: AddSmoke): Deferred<BaseResult<Any>>

    /**
     * 查询吸烟记录
     * @param type String
     * @return Deferred<BaseResult<SmokeRecord>>
     */
    @GET("/punch/c/quit-smoke/quitSmokeDisplay")
    fun quitSmokeDisplay(@Query("patientId") type: String): Deferred<BaseResult<SmokeRecord>>


}
