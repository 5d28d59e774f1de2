/*
 * Gives screens one shared entry point for the quit-smoking server calls and one cached smoking
 * record. Each request method forwards to the Retrofit service and returns its Deferred without
 * awaiting it, so the caller must await it and handle any failure. The record LiveData changes
 * only through setSmokeRecord, so a caller that fetches with quitSmokeDisplay must post the result
 * there itself.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

import kotlinx.coroutines.Deferred

class SmokeRepository {
    companion object {
        /**
         * Synchronized lazy init makes concurrent first calls to getInstance build exactly one
         * repository.
         */
        private val lazyInstance: SmokeRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SmokeRepository()
        }

        fun getInstance(): SmokeRepository {
            return lazyInstance
        }
    }

    /**
     * The service proxy is built on the first request, not when the repository is created.
     */
    private val smokeService: SmokeService by lazy {
        HttpManager.getYunxiRetrofit().create(
            SmokeService::class.java
        )
    }

    private val smokeRecordStore: MutableLiveData<SmokeRecord> by lazy { MutableLiveData<SmokeRecord>() }
    val smokeRecord: LiveData<SmokeRecord>
        get() = getSmokeRecordLiveData()

    fun setSmokeRecord(record: SmokeRecord) {
        // postValue may be called off the main thread, and observers may see only the last of
        // several quick posts.
        getSmokeRecordLiveData().postValue(record)
    }

    fun Operate(type: String): Deferred<BaseResult<List<DrugResult>>> {
        return smokeService.Operate(type)
    }

    /**
     * 保存戒烟目标
     * @param smokeGoals SaveSmokeGoals
     * @return Deferred<BaseResult<Any>>
     */
    fun saveSmokeTarget(smokeGoals: SaveSmokeGoals): Deferred<BaseResult<Any>> {
        return smokeService.saveSmokeTarget(smokeGoals)
    }

    fun getSmokeTarge(): Deferred<BaseResult<SaveSmokeGoals>> {
        return smokeService.getSmokeTarge()
    }

    fun getSmokeTrend(smokeTrendReq: SmokeTrendReq): Deferred<BaseResult<SmokeTrendRes>> {
        return smokeService.smokeTrend(smokeTrendReq)
    }

    fun addSmoke(addSmoke: AddSmoke): Deferred<BaseResult<Any>> {
        return smokeService.addSmoke(addSmoke)
    }

    fun quitSmokeDisplay(patientId: String): Deferred<BaseResult<SmokeRecord>> {
        return smokeService.quitSmokeDisplay(patientId)
    }

    private fun getSmokeRecordLiveData(): MutableLiveData<SmokeRecord> {
        return smokeRecordStore
    }

}
