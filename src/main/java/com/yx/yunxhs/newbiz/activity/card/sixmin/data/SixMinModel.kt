/*
 * Loads and saves six-minute test records for screens by calling the repository and turning each
 * reply into LiveData updates, callbacks or toasts. Each request method follows the same path: it
 * launches a coroutine, calls the repository on Dispatchers.IO, awaits the deferred reply, then
 * switches to Dispatchers.Main to check the reply code. Code "0" either posts the reply data into
 * a private MutableLiveData, which screens read through a read-only getter, or runs the caller's
 * success callback. Any exception thrown inside the try block goes to error(), which turns it into
 * a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.CoroutineHandler.coroutineHandler
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The LiveData fields are lazy, so each MutableLiveData is created on first access, whether that
 * access comes from a getter or from a request posting to it.
 */
class SixMinModel : ViewModel() {
    /**
     * Created on first use. All models share the one repository instance, so the user-info flags
     * one screen loads are there for the next.
     */
    internal val repo:SixMinRepository by lazy(RepoLazyInitializer)

    // Returns the repository's own LiveData; getInfo (SixMinModelGetInfo) fills it.
    val userInfoFlag: LiveData<UserInfoFlag> get() = repo.userInfoFlag

    /**
     * Both this list and borgListData are filled by the same repo.Operate call, so the type
     * argument passed decides which list a screen receives.
     */
    internal val preListData by lazy { MutableLiveData<List<DrugResult>>() }
    val preList: LiveData<List<DrugResult>> get() = preListData
    /**
     * Launched in GlobalScope, so the request keeps running and can still post after this
     * ViewModel is cleared; postValue then only updates a LiveData nobody observes.
     */
    fun preOperate(type:String) {
        GlobalScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.Operate(type)
                    }
                // The repository call returns a deferred reply; the await runs back in the
                // launched coroutine's context, not on IO.
                val result = res.await()
                // A child launch, so an exception thrown in this block is not caught by the
                // surrounding try; it fails the parent coroutine and reaches coroutineHandler.
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        preListData.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                // Inside the class this resolves to the member error(Exception) below, not
                // Kotlin's standard error() that throws.
                error(e)
            }
        }
    }

    private val borgListData by lazy { MutableLiveData<List<DrugResult>>() }

    val borgList: LiveData<List<DrugResult>> get() = borgListData

    /**
     * Same flow as preOperate, with the reply list published to borgList instead.
     */
    fun borgOperate(type:String){
        GlobalScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.Operate(type)
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        borgListData.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }
    }


    /**
     * Publishes the history reply into sixminHistoryListData, which is declared below this method;
     * lazy initialisation makes that order harmless.
     */
    fun sixMinHistoryReport(rehabilitationHistoryReq: RehabilitationHistoryReq){
        GlobalScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.sixMinHistoryReport(rehabilitationHistoryReq)
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        sixminHistoryListData.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }
    }

    internal val sixminHistoryListData by lazy { MutableLiveData<SixMinHistoryBean>() }
    val sixminHistoryList: LiveData<SixMinHistoryBean> get() = sixminHistoryListData

    /**
     * Uses viewModelScope rather than GlobalScope, so clearing the ViewModel cancels the request,
     * and success never runs for a screen that has gone.
     */
    fun addSixMin(addSixMinBean: AddSixMinBean,success: () -> Unit){
        viewModelScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.addSixMin(addSixMinBean)
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        // success runs on the main thread, so the caller may touch views in it; on
                        // any non-"0" code it is not called at all.
                        success()
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {

                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }

    }

    /**
     * Same flow as addSixMin: a reply of "0" runs success, every other code only shows a toast.
     */
    fun delteSixMin(id:String,success: () -> Unit){
        viewModelScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.delteSixMin(id)
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        success()
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }
    }

    internal val sixminDetailData by lazy { MutableLiveData<SixminDetail>() }
    val sixminDetail: LiveData<SixminDetail> get() = sixminDetailData

    /**
     * Publishes the record with the given id into sixminDetail; a failed request leaves the
     * previously posted detail in place.
     */
    fun sixMinDetail(id:String){
        GlobalScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.sixMinDetail(id)
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        sixminDetailData.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }
    }

    internal val stepTrendBeanData by lazy { MutableLiveData<StepTrendBean>() }
    val stepTrendBean: LiveData<StepTrendBean> get() = stepTrendBeanData
    /**
     * Takes no arguments and publishes the reply into stepTrendBean.
     */
    fun sixMinTrend(){
        GlobalScope.launch(coroutineHandler) {
            try {
                val res =
                    withContext(Dispatchers.IO){
                        repo.sixMinTrend()
                    }
                val result = res.await()
                launch (Dispatchers.Main){
                    if (result.code == "0") {
                        stepTrendBeanData.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }catch (e:Exception){
                error(e)
            }
        }
    }


    // Maps the exception type to an error code and message
    fun error(e: Exception) {
        // A TypeToken keeps the generic type, so Gson builds a BaseResult instead of a plain map.
        val type: Type = object : TypeToken<BaseResult<Any?>>() {}.type
        // Parsing an empty JSON object gives a BaseResult with no fields set, which the branches
        // below fill with a code and message.
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // Worked example: a SocketTimeoutException skips this branch and matches the next, setting
        // code "-3" and the timeout message; an IllegalStateException matches none and falls to
        // "-1".
        if (e is ConnectException){
            result.code = "-2"
            result.message = "连接异常"
        } else if (e is TimeoutException || e is SocketTimeoutException) {
            result.code = "-3"
            result.message = "网络连接超时"
        } else if (e is JsonParseException) {
            result.code = "-4"
            result.message = "数据解析异常"
        } else {
            result.code = "-1"
            result.message = "服务器异常"
        }
        // Only the message reaches the user; the code set above is not shown. The toast is posted
        // through viewModelScope on Main, so it does not appear once this ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message)
        }
    }

}
