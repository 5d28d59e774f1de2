/*
 * Gives the home screens one shared access point to HomeNewService, whose Retrofit proxy is built
 * from HttpManager.yunxiRetrofit on first use. Each fetch method forwards its arguments to one
 * service call and returns the Deferred as is, so awaiting, threading and error handling fall to
 * the caller. It also keeps the latest PatientCenterBean in a LiveData that one caller posts to
 * and others observe.
 */
package com.yx.yunxhs.newbiz.home.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.newbiz.activity.home.AbmormalReq
import com.yx.yunxhs.newbiz.activity.home.AbnormalTrendType
import com.yx.yunxhs.newbiz.activity.home.ErrorEventsBean
import com.yx.yunxhs.newbiz.activity.home.HighAbmormal
import com.yx.yunxhs.newbiz.activity.home.HomeTrendReq
import com.yx.yunxhs.newbiz.activity.home.HomeTrendRes
import com.yx.yunxhs.newbiz.activity.home.HrvItemBean
import com.yx.yunxhs.newbiz.activity.home.PatientCenterBean
import com.yx.yunxhs.newbiz.activity.home.RadarBean
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.home.HomeNewService

import kotlinx.coroutines.Deferred

class HomeNewRepository {

    companion object {
        /**
         * SYNCHRONIZED lazy makes concurrent first accesses share one repository instance.
         */
        val instance: HomeNewRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HomeNewRepository()
        }
    }

    /**
     * Created on the first request, not when the repository is built.
     */
    private val mineService: HomeNewService by lazy {
        HttpManager.yunxiRetrofit.create(HomeNewService::class.java)
    }


    private val patientCenterBeanLiveData by lazy { MutableLiveData<PatientCenterBean>() }
    fun getPatientCenterBean(): LiveData<PatientCenterBean> = patientCenterBeanLiveData
    /**
     * postValue works from any thread; if several values are posted before the main thread runs,
     * observers see only the last.
     */
    fun setPatientCenterBean(patientCenterBean: PatientCenterBean) {
        patientCenterBeanLiveData.postValue(patientCenterBean)
    }

    /**
     * Issues the evaluation-result GET and hands back its pending RadarBean result.
     */
    fun upsertPatientRelation(): Deferred<BaseResult<RadarBean>> {
        return mineService.evaluationResult()
    }

    fun getDetailCenter(): Deferred<BaseResult<PatientCenterBean>> {
        return mineService.getDetailCenter()
    }

    fun getHomeTrend(homeTrendReq: HomeTrendReq): Deferred<BaseResult<HomeTrendRes>> {
        return mineService.getHomeTrend(homeTrendReq)
    }

    fun getHrv(date: String): Deferred<BaseResult<List<HrvItemBean>>> {
        return mineService.getHrv(date)
    }

    fun getBbnormal(abmormalReq: AbmormalReq): Deferred<BaseResult<ErrorEventsBean>> {
        return mineService.getBbnormal(abmormalReq)
    }

    fun getBanormalList(type:TypeBean): Deferred<BaseResult<AbnormalTrendType>> {
        return mineService.getBanormalList(type)
    }

    fun getHighBbnormal(): Deferred<BaseResult<ArrayList<HighAbmormal>>> {
        return mineService.getHighBbnormal()
    }

}
