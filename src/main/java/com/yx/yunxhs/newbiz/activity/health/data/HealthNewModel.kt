/*
 * Fetches health screening data (banner, plans, plan details, question lists and answers) through
 * HealthNewRepository and exposes the results as LiveData. Each fetch method launches a coroutine
 * in viewModelScope, calls the repository on the IO dispatcher, awaits the returned value, then
 * branches on result.code on the Main dispatcher. A code of "0" publishes the data, "100100102"
 * clears the stored user token, and any other code shows the server message as a toast. Exceptions
 * raised in the try block go to error(), which turns the exception type into a message and shows
 * it as a toast.
 */
package com.yx.yunxhs.newbiz.activity.health.data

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
import com.yx.yunxhs.common.base.CoroutineHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealthNewModel : ViewModel() {

    /**
     * Resolved on first access, so the repository instance is not fetched until a request or the
     * question list is used.
     */
    private val repo by lazy { HealthNewRepository.instance }

    /**
     * The question list is held by the repository, not by this ViewModel, and each read of this
     * property asks the repository for it again. GetHealthQuestionLists fills it through
     * setHealthQuestionItem.
     */
    val healthQuestionItem: LiveData<ArrayList<HealthQuestionItem>>
        get() = repo.getHealthQuestionItem()
    /**
     * Each result type follows the same pattern: a private MutableLiveData that only this class
     * writes, and a read-only LiveData view for observers.
     */
    private val healthQuestionAnswerResLive by lazy { MutableLiveData<HealthQuestionAnswerRes>() }
    val healthQuestionAnswerRes: LiveData<HealthQuestionAnswerRes>
        get() {
            return healthQuestionAnswerResLive
        }
    private val healthPlanNewDetailLive by lazy { MutableLiveData<HealthPlanNewDetail>() }
    val healthPlanNewDetail: LiveData<HealthPlanNewDetail>
        get() {
            return healthPlanNewDetailLive
        }
    private val bannerStrLive by lazy { MutableLiveData<BannerRes>() }
    fun getBannerStr(): LiveData<BannerRes> = bannerStrLive
    private val healthPlanDetailLive by lazy { MutableLiveData<HealthPlanDetail>() }
    fun getHealthPlanDetail(): LiveData<HealthPlanDetail> = healthPlanDetailLive
    private val healthPlanListResLive by lazy { MutableLiveData<HealthPlanListRes>() }
    val healthPlanListRes: LiveData<HealthPlanListRes>
        get() {
            return healthPlanListResLive
        }


    /**
     * banner
     */
    fun getBanner(type: String) {
        // This runs in viewModelScope, so the request is cancelled when this ViewModel is
        // cleared.
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.getBanner(type)
                }.await()
                // Handling of the result runs in a child coroutine on Main, so the toast calls run
                // on the main thread.
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        bannerStrLive.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                // Any exception caught here, including one thrown by await, is reported through
                // error() instead of reaching the caller.
                error(e)
            }
        }
    }

    /**
     * 查询筛查体检计划
     */
    fun GetHealthPlan(healthPlanList: HealthPlanList) {
        // The request body is passed unchanged to the repository, and a successful list reaches
        // observers of healthPlanListRes.
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.GetHealthPlan(healthPlanList)
                }.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        healthPlanListResLive.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * 查询筛查体检计划详情
     */
    fun GetHealthPlanDetail(id: String) {
        // This overload takes a plan id and publishes a HealthPlanDetail to getHealthPlanDetail().
        // The no-argument overload below publishes a HealthPlanNewDetail to healthPlanNewDetail
        // instead.
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.GetHealthPlanDetail(id)
                }.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        healthPlanDetailLive.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * 查询筛查体检计划详情
     */
    fun GetHealthPlanDetail() {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.GetHealthPlanDetail()
                }.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        healthPlanNewDetailLive.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * 查询筛查体检问题列表
     */
    fun GetHealthQuestionLists() {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.GetHealthQuestionLists()
                }.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        // The data is cast to ArrayList and stored in the repository, so observers
                        // of healthQuestionItem receive it through the repository's LiveData
                        // rather than a field of this class.
                        repo.setHealthQuestionItem(result.data as ArrayList<HealthQuestionItem>)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * The answer for the given request is published to healthQuestionAnswerRes when the code is
     * "0".
     */
    fun GetHealthQuestionAnswer(healthQuestionAnswerReq: HealthQuestionAnswerReq) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.GetHealthQuestionAnswer(healthQuestionAnswerReq)
                }.await()
                launch(Dispatchers.Main) {
                    if (result.code == "0") {
                        healthQuestionAnswerResLive.postValue(result.data)
                    } else if (result.code == "100100102") {
                        LoginUtils.putUserToken("")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * Logs the exception and maps it to an error code and message.
     */
    fun error(e: Exception) {
        // An empty BaseResult is built by parsing "{}" with Gson, which leaves code and message
        // unset until one of the branches below assigns them.
        val type = object : TypeToken<BaseResult<*>>() {}.type
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        // When the exception has no message, the string concatenation logs "null>>>".
        LogUtils.i(e.message + ">>>")
        // The exception types are checked in order, and anything unmatched falls into the last
        // branch; for example, a SocketTimeoutException gives code "-3" with the timeout message,
        // and an IllegalStateException gives "-1".
        if (e is ConnectException) {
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
        // The toast is posted to Main through viewModelScope because error() is called from
        // coroutines whose dispatcher is not fixed here. Only the message is shown; the code is
        // not passed on.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
