/*
 * Retrofit interface with two POST endpoints for resting heart rate: one saves a reading and one
 * fetches its trend. Each call sends its argument as the request body and returns a Deferred
 * BaseResult.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * memo:心率
 */
interface RestingHeartService{

    // 添加静息心率记录
    @POST("/punch/c/rest-heart-rate/save")
    fun addRestingHeart(@Body addRestingHeart: AddRestingHeart): Deferred<BaseResult<Any>>


    /**
     * The endpoint is a root-relative path, so it is resolved against the host of whichever
     * Retrofit instance creates this interface.
     */
    @POST("/punch/c/rest-heart-rate/trend")
    /**
     * 历史数据
     */
    fun restingHeartTrend(@Body getRestingHeartTrend: GetRestingHeartTrend): Deferred<BaseResult<HestingHeartHistory>>

}
