/*
 * Repository that sends resting heart rate requests through RestingHeartService. Both methods pass
 * their argument straight to the service and return its Deferred result unchanged, so the caller
 * must await it.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import kotlinx.coroutines.Deferred

/**
 * 类的作用：仓库，用于请求api
 */
class RestingHeartRepostory{


    /**
     * The Retrofit proxy from HttpManager is created only when one of the methods below is first
     * called.
     */
    private val restingHeartService: RestingHeartService by lazy {
        HttpManager.getYunxiRetrofit().create(RestingHeartService::class.java)
    }



    fun addRestingHeart(addRestingHeart: AddRestingHeart):Deferred<BaseResult<Any>> = restingHeartService.addRestingHeart(addRestingHeart)

    fun restingHeartTrend(getRestingHeartTrend: GetRestingHeartTrend):Deferred<BaseResult<HestingHeartHistory>> = restingHeartService.restingHeartTrend(getRestingHeartTrend)

    companion object {
        // The SYNCHRONIZED lazy ensures only one shared repository is created, even if several
        // threads ask for it at once.
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RestingHeartRepostory()
        }
    }
}
