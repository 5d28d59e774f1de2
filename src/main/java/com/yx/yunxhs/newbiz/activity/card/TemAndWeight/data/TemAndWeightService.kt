/*
 * Retrofit interface for four POST endpoints: two save a temperature or weight record, and two
 * fetch trend data. Each sends its argument as the request body and returns a Deferred result for
 * the repository to pass on.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

import com.veltatix.xlib.net.aplha.BaseResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * description: 专门请求的接口，各自实现
 *
 */
interface TemAndWeightService {


    @POST("/punch/c/temperature/save")
    fun AddTem(
        @Body addTem: AddTemBean
    ): Deferred<BaseResult<Any>>

    @POST("/punch/c/physical/sign/save")
    fun AddWeight(
        @Body addWeightBean: AddWeightBean
    ): Deferred<BaseResult<Any>>

    /**
     * Both trend endpoints take the same TrendBean body, which carries only a patient id.
     */
    @POST("/punch/c/temperature/trend")
    fun getTemTrend(
        @Body trendBean: TrendBean
    ): Deferred<BaseResult<TemTrend>>

    @POST("/punch/c/physical/sign/trend")
    fun getWeightTrend(
        @Body trendBean: TrendBean
    ): Deferred<BaseResult<WeightTrend>>

}
