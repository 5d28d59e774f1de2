/*
 * Wraps a LoginService built from the shared Yunxi Retrofit client and keeps one process-wide
 * instance. Most methods pass their arguments straight through and return the service's Deferred
 * unawaited, so whoever awaits it reads the result. Two LiveData holders cache the latest health
 * reading and the current user for observers. Their setters assign value directly, which LiveData
 * allows only on the main thread.
 */
package com.yx.yunxhs.biz.mine.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.yx.yunxhs.common.utils.UserInfoUtil

import kotlin.LazyThreadSafetyMode

import okhttp3.MultipartBody

import com.veltatix.xlib.net.aplha.HttpManager

class LoginRepository {
    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: LoginRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LoginRepository()
        }
        /**
         * Returns the same lazily created object as the property. Whichever is touched first
         * builds it, under a lock, so concurrent first calls still get one instance.
         */
        fun getInstance() = instance
    }

    /**
     * Built on the first use of any request method and reused afterwards.
     */
    private val loginService: LoginService by lazy {
        HttpManager.getYunxiRetrofit().create(
            LoginService::class.java
        )
    }

    private val healthNewBeanData: MutableLiveData<HealthNewBean> by lazy {
        MutableLiveData()
    }
    fun getHealthNewBean(): LiveData<HealthNewBean> = healthNewBeanData

    fun setHealthNewBean(userInfo: HealthNewBean?) {
        healthNewBeanData.value = userInfo
    }

    /**
     * Because it starts with an explicit null, observers added before any setNowUserInfo call get
     * onChanged(null) at once. The health holder above stays silent until its first set.
     */
    private val nowUserInfoData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>().apply {
            value = null
        }
    }
    fun getNowUserInfo(): LiveData<UserInfo> = nowUserInfoData

    fun setNowUserInfo(userInfo: UserInfo?) {
        nowUserInfoData.value = userInfo
    }

    fun requestLogin(loginReq: LoginCodeReq) =
        loginService.requestLogin(loginReq)

    fun requestLogout() =
        loginService.requestLogout()

    fun Cancellation() =
        loginService.Cancellation()

    fun updatePushId(jpushMobile: String) =
        loginService.updatePushId(jpushMobile)

    fun requestVerifyCode(phone: String) =
        loginService.requestVerifyCode(phone)

    fun verify(userIdVerify: UserIdVerifyReq) =
        loginService.verify(userIdVerify)

    fun verifyCheck() =
        loginService.verifyCheck()

    fun healthBloodSuggerReq(healthBloodSuggerReq: HealthBloodSuggerReq) =
        loginService.HealthBloodSugger(healthBloodSuggerReq)

    fun healthBloodPressure(healthBloodSuggerReq: HealthBloodSuggerReq) =
        loginService.healthBloodPressure(healthBloodSuggerReq)

    fun healthEcg() =
        loginService.healthEcg()

    fun getHealthHome() = loginService.getHealthHome()

    fun getHealthBloodPressureAndBloodSugger() =
        loginService.getHealthBloodPressureAndBloodSugger()

    /**
     * Example: selectUserList() sends status=YES and supervise=YES, while selectUserList(false)
     * sends status=NO; containSelf keeps the service default of false.
     */
    fun selectUserList(status: Boolean = true, supervise: String = YES) =
        loginService.selectUserList(if (status) YES else NO, supervise)

    fun upsertUserInfo(userInfo: List<MultipartBody.Part>) =
        loginService.upsertUserInfo(userInfo)

    /**
     * The user id is read from UserInfoUtil when this method is called, not when the request
     * completes.
     */
    fun selectHealthReport() =
        loginService.selectHealthReport(UserInfoUtil.get().userId)

    fun selectUserInfo() =
        loginService.selectUserInfo()

    fun uploadAttachmentPhone(files: ArrayList<MultipartBody.Part>) =
        loginService.uploadAttachmentPhone(files)

    fun uploadAttachmentPhoneMore(files: ArrayList<MultipartBody.Part>) =
        loginService.uploadAttachmentPhoneMore(files)

    fun uploadAttachmentPhoneSingle(files:MultipartBody.Part) =
        loginService.uploadAttachmentPhoneSingle(files)

    fun getFileUrlByBusinessId(businessId: String) =
        loginService.getFileUrlByBusinessId(businessId)

    fun feedBackAdd(yxhsFeedBackVo: YxhsFeedBackVo) =
        loginService.feedBackAdd(yxhsFeedBackVo)

    fun yxhsPatientTaskList(yxhsPatientTaskList: YxhsPatientTaskList) =
        loginService.yxhsPatientTaskList(yxhsPatientTaskList)
}
