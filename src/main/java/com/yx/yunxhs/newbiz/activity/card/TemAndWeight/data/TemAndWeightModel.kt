/*
 * Sends temperature and weight records and fetches their trends through the shared repository.
 * Each call runs on a global coroutine that does the request on the IO dispatcher and handles the
 * reply on the main thread. A reply code of "0" counts as success. "100100102" also clears the
 * stored user token, and any other code only shows the reply message as a toast. Trend data goes
 * to private live data that screens observe through temTrend and weightTrend. Exceptions go to
 * error, which maps them to a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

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
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemAndWeightModel : ViewModel() {
    /**
     * Resolved on first use, so the repository singleton is only touched once a request is made.
     */
    private val repo: TemAndWeightRepository by lazy { TemAndWeightRepository.instance }
    private val temTrendData by lazy { MutableLiveData<TemTrend>() }
    private val weightTrendData by lazy { MutableLiveData<WeightTrend>() }

    /**
     * Exposes the mutable holder only as LiveData, so observers cannot push values themselves.
     */
    val temTrend: LiveData<TemTrend>
        get() = temTrendData

    val weightTrend: LiveData<WeightTrend>
        get() = weightTrendData


    /**
     * Calls success on the main thread only for code "0"; on any other code or an exception the
     * callback is skipped and a toast is shown.
     */
    fun AddTem(addTem: AddTemBean, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // The IO block hands back what the repository returns, and awaiting it afterwards
                // suspends this coroutine until the reply arrives.
                val baseResult = withContext(Dispatchers.IO) {
                    return@withContext repo.AddTem(addTem)
                }.await()
                // Launched as a child of the outer coroutine, so the callback and toasts run on
                // the main dispatcher.
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        success()
                    } else if (baseResult.code == "100100102") {
                        // An empty token is written before the toast, so later requests go out
                        // without the old token.
                        LoginUtils.putUserToken("")
                        // When the reply carries no message, the fixed fallback text is shown.
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }

                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun AddWeight(addWeightBean: AddWeightBean, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    return@withContext repo.AddWeight(addWeightBean)
                }.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        success()
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }

                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Publishes data only for code "0"; a failed request leaves the last trend value in place.
     */
    fun getTemTrend(trendBean: TrendBean) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    return@withContext repo.getTemTrend(trendBean)
                }.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        // postValue queues the value for the main thread, so observers receive it
                        // on a later dispatch rather than immediately.
                        temTrendData.postValue(baseResult.data)
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }

                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun getWeightTrend(trendBean: TrendBean) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    return@withContext repo.getWeightTrend(trendBean)
                }.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        weightTrendData.postValue(baseResult.data)
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }

                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * Each catch block resolves to this member rather than the standard library error, since
     * members win overload resolution.
     */
    fun error(e: Exception) {
        val type = object : TypeToken<BaseResult<*>>() {
        }.type
        // Gson turns an empty JSON object into a BaseResult whose fields are filled in below.
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // A refused connection gives code "-2". Any type not listed, such as an
        // IllegalStateException, falls to the last branch with "-1".
        when (e) {
            is ConnectException -> {
                result.code = "-2"
                result.message = "连接异常"
            }
            is java.util.concurrent.TimeoutException, is java.net.SocketTimeoutException -> {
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
        // The toast is posted to the main dispatcher because this method is called from a
        // background coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
