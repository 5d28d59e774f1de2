/*
 * Single shared entry point that forwards temperature and weight saves and trend queries to a
 * Retrofit service. The companion instance is built once under a synchronized lazy. Each method
 * returns the service's Deferred without awaiting it, so callers must await it to get the
 * BaseResult.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import kotlinx.coroutines.Deferred
import kotlin.LazyThreadSafetyMode

/**
 *
 * description: 使用仓库模式
 *
 */
class TemAndWeightRepository {

    companion object {
        val instance: TemAndWeightRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TemAndWeightRepository()
        }
    }

    /**
     * The service proxy is created from the shared Retrofit only on the first request, not when
     * the repository is constructed.
     */
    private val temAndWeightService: TemAndWeightService by lazy {
        HttpManager.getYunxiRetrofit().create(TemAndWeightService::class.java)
    }


    fun AddTem(
        addTem: AddTemBean
    ): Deferred<BaseResult<Any>> = temAndWeightService.AddTem(addTem)

    fun AddWeight(
        addWeightBean: AddWeightBean
    ): Deferred<BaseResult<Any>> = temAndWeightService.AddWeight(addWeightBean)

    fun getTemTrend(
        trendBean: TrendBean
    ): Deferred<BaseResult<TemTrend>> = temAndWeightService.getTemTrend(trendBean)

    fun getWeightTrend(
        trendBean: TrendBean
    ): Deferred<BaseResult<WeightTrend>> = temAndWeightService.getWeightTrend(trendBean)

}
