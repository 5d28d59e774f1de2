/*
 * Fetches and submits rehabilitation goals, training history, training records and trends through
 * a shared repository, publishing fetched data as LiveData and reporting outcomes as toasts. Each
 * request method follows one path: a GlobalScope coroutine calls the repository on the IO
 * dispatcher, awaits the returned result, then branches on the result code on the main dispatcher.
 * Code "0" is success, and "100100102" also clears the stored user token. Exceptions thrown while
 * calling or awaiting go to error, which maps them to a toast message.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

import android.content.Context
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
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RehabilitationModel : ViewModel() {
    /**
     * The repository singleton is resolved on first request, so building the model does no
     * repository work.
     */
    private val repo by lazy {
        RehabilitationRepository.instance
    }
    /**
     * Each private mutable holder is paired with a read-only getter, so only this class can post
     * values and observers see the latest one.
     */
    private val mutableRehabilitationGoalsRes by lazy { MutableLiveData<RehabilitationGoalsRes>() }
    val rehabilitationGoalsRes:LiveData<RehabilitationGoalsRes>
        get() = mutableRehabilitationGoalsRes

    private val mutableRehabilitationHistoryBean by lazy { MutableLiveData<RehabilitationHistoryBean>() }
    val rehabilitationHistoryBean:LiveData<RehabilitationHistoryBean>
        get() = mutableRehabilitationHistoryBean

    private val mutableRehabilitationTrend by lazy { MutableLiveData<RehabilitationTrend>() }
    val rehabilitationTrend:LiveData<RehabilitationTrend>
        get() = mutableRehabilitationTrend
    /**
     * 获取康复训练历史
     */
    fun getRehabilitationHistory(rehabilitationHistoryReq: RehabilitationHistoryReq) {
        // GlobalScope ties the request to no lifecycle, so it keeps running after this ViewModel
        // is cleared.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // The repository call runs on the IO dispatcher, and its result is awaited
                // afterwards in the outer coroutine; a failure in either step lands in the catch
                // below.
                val execute = withContext(Dispatchers.IO) {
                    repo.getRehabilitationHistory(rehabilitationHistoryReq)
                }
                val baseResult = execute.await()
                // Result handling is started as a child coroutine on the main dispatcher and is
                // not awaited, so exceptions thrown inside it are outside this try block's reach.
                launch(Dispatchers.Main) {
                    // Code "0" posts the data to the history LiveData. Code "100100102" stores an
                    // empty token, then toasts the server message, or "请求失败" when that message is
                    // null.
                    if (baseResult.code == "0") {
                        mutableRehabilitationHistoryBean.postValue(baseResult.data)
                    } else if (baseResult.code == "100100102") {
                        // The token is changed only for this code; every other failure code leaves
                        // it as it was.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }
                }

            } catch (ex: Exception) {
                error(ex)
            }
        }
    }

    /**
     * 添加康复目标
     * @param rehabilitationGoalsReq 请求参数
     */
    fun addRehabilitationGoals(rehabilitationGoalsReq: RehabilitationGoalsReq,success:()->Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val execute = withContext(Dispatchers.IO) {
                    repo.addRehabilitationGoals(rehabilitationGoalsReq)
                }
                val baseResult = execute.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        // The success callback runs on the main dispatcher and only for code "0";
                        // on any other code or on an exception the caller gets no callback.
                        success.invoke()
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }
                }

            } catch (ex: Exception) {
                error(ex)
            }
        }
    }

    /**
     * 获取康复目标
     */
    fun getRehabilitationGoals() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val execute = withContext(Dispatchers.IO) {
                    repo.getRehabilitationGoals()
                }
                val baseResult = execute.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        // Only code "0" updates this LiveData, so after a failure observers keep
                        // the previously posted goals.
                        mutableRehabilitationGoalsRes.postValue(baseResult.data)
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }
                }

            } catch (ex: Exception) {
                error(ex)
            }
        }
    }

    /**
     * 添加康复训练
     * @param addRehabilitation 请求参数
     */
    fun addRehabilitation(addRehabilitation: AddRehabilitation,success:()->Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val execute = withContext(Dispatchers.IO) {
                    repo.addRehabilitation(addRehabilitation)
                }
                val baseResult = execute.await()
                launch(Dispatchers.Main) {
                    if (baseResult.code == "0") {
                        success.invoke()
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }
                }

            } catch (ex: Exception) {
                error(ex)
            }
        }
    }

    /**
     * 获取康复训练趋势
     */
    fun getRehabilitationTrends(mActivity: Context, getRestingHeartTrend: GetRestingHeartTrend) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // The indicator is shown before the IO call. It is hidden both on the
                // main-dispatcher path and in the catch, so a returned result and a thrown call
                // both dismiss it.
                showLoading(mActivity)
                val execute = withContext(Dispatchers.IO) {
                    repo.getRehabilitationTrends(getRestingHeartTrend)
                }
                val baseResult = execute.await()
                launch(Dispatchers.Main) {
                    hideLoading(mActivity)
                    if (baseResult.code == "0") {
                        mutableRehabilitationTrend.postValue(baseResult.data)
                    } else if (baseResult.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                    }
                }

            } catch (ex: Exception) {
                // A SocketTimeoutException while awaiting skips the main block, so the indicator
                // is hidden here and error toasts "网络连接超时".
                hideLoading(mActivity)
                error(ex)
            }
        }
    }

    /**
     * Turns an exception into a toast. An empty BaseResult is filled with a code and message
     * chosen by the exception type, and only the message is shown.
     */
    fun error(e: Exception) {
        val type: Type = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing "{}" yields a BaseResult whose fields stay unset until the branch below assigns
        // them.
        val result = Gson().fromJson("{}", type) as BaseResult<*>
        LogUtils.i(e.message + ">>>")
        // The first matching branch wins. A ConnectException gives "-2", either timeout type gives
        // "-3", a JsonParseException gives "-4", and anything else gives "-1".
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
        // The toast is posted to the main dispatcher, so error can be called from any thread.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
