/*
 * Sends resting-heart-rate requests through the repository and handles the server's reply on the
 * main thread. Each request runs the repository call on the IO dispatcher, awaits its deferred
 * result and then checks the response code. A code of "0" runs the caller's callback for an add,
 * or publishes the returned data to the history LiveData for a trend query. Code "100100102"
 * clears the stored user token and shows the server message. Any exception goes to error, which
 * maps it to a code and a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.CoroutineHandler

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestingHeartModel : ViewModel() {

    /**
     * The repository instance is only read on first use.
     */
    private val repo by lazy { RestingHeartRepostory.instance }
    private val mutableHestingHeartHistory by lazy { MutableLiveData<HestingHeartHistory>() }
    /**
     * Read-only view for observers; only restingHeartTrend writes the backing field.
     */
    val hestingHeartHistory:LiveData<HestingHeartHistory> get() = mutableHestingHeartHistory

    fun addRestingHeart(addRestingHeart: AddRestingHeart,success:() ->Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val data = withContext(Dispatchers.IO) {
                    repo.addRestingHeart(addRestingHeart)
                }
                // Suspends until the deferred reply arrives; network or parse failures thrown here
                // fall into the catch below.
                val await = data.await()
                launch(Dispatchers.Main) {
                    if (await.code == "0"){
                        success.invoke()
                    }else if (await.code=="100100102"){
                        // The stored token is cleared before the toast.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(await.message?:"请求失败")
                    }else{
                        ToastNewUtils.showToast(await.message?:"请求失败")
                    }
                }

            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun restingHeartTrend(getRestingHeartTrend: GetRestingHeartTrend) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val data = withContext(Dispatchers.IO) {
                    repo.restingHeartTrend(getRestingHeartTrend)
                }
                val await = data.await()
                launch(Dispatchers.Main) {
                    if (await.code == "0"){
                        // postValue delivers the value asynchronously, so observers see it after
                        // this block returns.
                        mutableHestingHeartHistory.postValue(await.data)
                    }else if (await.code=="100100102"){
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(await.message?:"请求失败")
                    }else{
                        ToastNewUtils.showToast(await.message?:"请求失败")
                    }
                }

            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun error(e: Exception) {
        // Gson parses "{}" into an empty BaseResult whose code and message are then filled in
        // below.
        val type = object : TypeToken<BaseResult<*>>() {}.type
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // Branches are checked in order; for example, a SocketTimeoutException gives code "-3"
        // with its timeout message.
        when (e) {
            is ConnectException -> {
                result.code = "-2"
                result.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                result.code = "-3"
                result.message = "网络连接超时"
            }
            is JsonParseException -> {
                result.code = "-4"
                result.message = "数据解析异常"
            }
            else -> {
                result.code = "-1"
                result.message = "服务器异常"
            }
        }
        // The toast is launched on Main because error is called from the request coroutine, not
        // the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
