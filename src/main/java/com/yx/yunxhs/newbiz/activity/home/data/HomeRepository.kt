/*
 * Wraps one Retrofit service for the home screen's health-evaluation, version-check, video and
 * summary endpoints behind a process-wide singleton. Each request method forwards straight to the
 * service and returns its Deferred as is, so awaiting and error handling fall to the caller.
 * Separately, it holds a health-evaluation list in LiveData. Callers write that list with
 * setHealthEvaluationList and observe it through getHealthEvaluationList, and no request here
 * fills it.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.biz.mine.data.CheckVersionReq
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.biz.mine.data.HealthEvaluationUpdata
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.biz.mine.data.HomeDetail
import com.yx.yunxhs.biz.mine.data.VideoListBean
import com.yx.yunxhs.biz.mine.data.VideoListReq

import kotlinx.coroutines.Deferred

class HomeRepository {


    companion object {
        /**
         * Synchronized lazy initialisation means concurrent first accesses still build a single
         * repository, so every caller shares one service and one dataList.
         */
        val instance: HomeRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeRepository()
        }
    }

    /**
     * The service is created on first use rather than at construction, so HttpManager's Retrofit
     * instance must be ready by the first request.
     */
    private val healthEvaluationSevice by lazy {
        HttpManager.getYunxiRetrofit().create(HomeSevice::class.java)
    }

    private val dataList by lazy { MutableLiveData<List<HealthEvaluation>>() }

    fun getHealthEvaluationList(): LiveData<List<HealthEvaluation>> {
        return dataList
    }

    /**
     * Null is replaced by an empty list, so observers never get null from this setter; assigning
     * value directly must happen on the main thread.
     */
    fun setHealthEvaluationList(data: List<HealthEvaluation>?) {
        dataList.value = data ?: arrayListOf()
    }

    fun selectHealthEvaluation(): Deferred<BaseResult<List<HealthEvaluation>>> {
        return healthEvaluationSevice.selectHealthEvaluation()
    }

    /**
     * The service declares BaseResult<Any>; the star projection here only widens the type returned
     * to callers.
     */
    fun HealthEvaluationUpdata(healthEvaluationUpdata: HealthEvaluationUpdata): Deferred<BaseResult<*>> {
        return healthEvaluationSevice.HealthEvaluationUpdata(healthEvaluationUpdata)
    }

    fun HealthEvaluationDelete(): Deferred<BaseResult<Any>> {
        return healthEvaluationSevice.HealthEvaluationDelete()
    }

    fun HealthCheckVesion(checkVersionReq: CheckVersionReq) :Deferred<BaseResult<String>> {
        return healthEvaluationSevice.HealthCheckVesion(checkVersionReq)

    }

    fun VideoList(videoListReq: VideoListReq) :Deferred<BaseResult<VideoListBean>> {
        return healthEvaluationSevice.VideoList(videoListReq)

    }

    fun GetVideoDetail(id: String) :Deferred<BaseResult<String>> {
        return healthEvaluationSevice.GetVideoDetail(id)
    }

    fun GetHomeDetail() :Deferred<BaseResult<HomeDetail>> {
        return healthEvaluationSevice.GetHomeDetail()
    }

    fun getDayWeek(): Deferred<BaseResult<HomeDayWeekReport>> {
        return healthEvaluationSevice.getDayWeek()
    }


}
