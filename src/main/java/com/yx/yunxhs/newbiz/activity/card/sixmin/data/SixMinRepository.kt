/*
 * Shared entry point for six-minute test data. Instance lazily builds one repository, and that
 * repository creates the Retrofit service on its first request. Every call returns the service's
 * Deferred without awaiting it, so callers choose where to await. It also holds the user info flag
 * in LiveData that only this class can write.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq

class SixMinRepository {

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SixMinRepository()
        }
    }

    /**
     * Built on first use, so the Retrofit client is not touched until a request is made.
     */
    private val sixMinService: SixMinService by lazy {


        HttpManager.getYunxiRetrofit().create(SixMinService::class.java)
    }

    private val userInfoFlagLiveData by lazy { MutableLiveData<UserInfoFlag>() }

    val userInfoFlag: LiveData<UserInfoFlag>

        get() = userInfoFlagLiveData


    /**
     * Writes through setValue, so callers must be on the main thread.
     */
    fun setUserInfoFlag(InfoFlag: UserInfoFlag) {

        this.userInfoFlagLiveData.value = InfoFlag
    }

    fun Operate(type: String) = sixMinService.Operate(type)

    fun getInfo() = sixMinService.getInfo()

    fun sixMinHistoryReport(rehabilitationHistoryReq: RehabilitationHistoryReq) = sixMinService.sixMinHistoryReport(rehabilitationHistoryReq)

    fun addSixMin(addSixMinBean: AddSixMinBean) = sixMinService.addSixMin(addSixMinBean)

    fun delteSixMin(id: String) = sixMinService.delteSixMin(id)

    fun sixMinDetail(id: String) = sixMinService.sixMinDetail(id)

    fun sixMinTrend() = sixMinService.sixMinTrend()
}
