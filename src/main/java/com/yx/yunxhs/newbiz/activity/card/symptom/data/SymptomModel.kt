/*
 * Connects the symptom screens to SymptomRepository. Each request method launches a coroutine on
 * GlobalScope, gets a deferred result from the repository on the IO dispatcher, awaits it, and
 * then handles the result on the main thread. A code of "0" means success; any other code shows
 * the server message as a toast, or a fixed text when that message is null. Exceptions thrown
 * while fetching or awaiting go to error. The selected symptom and my-symptom list live in the
 * repository, while search results are kept in this model.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 症状viewModel
 */
class SymptomModel : ViewModel() {
    /**
     * Resolved on first use; it is the shared repository instance, so symptomSearch and
     * symptomList are the same data for every SymptomModel.
     */
    private val repo by lazy {
        SymptomRepository.instance
    }
    val symptomSearch: LiveData<SymptomSearchListBean>
        get() = repo.symptomSearch
    val symptomList: LiveData<List<SymptomSearchListBean>>
        get() = repo.symptomList
    /**
     * Search results are held per model rather than in the repository, so other SymptomModel
     * instances do not see them.
     */
    private val symptomSearchLiveData: MutableLiveData<List<SymptomSearchListBean>> by lazy {
        MutableLiveData<List<SymptomSearchListBean>>()
    }
    val symptomSearchList: LiveData<List<SymptomSearchListBean>>
        get() = symptomSearchLiveData

    fun setSymptomSearch(data: SymptomSearchListBean?) {
        repo.setSymptomSearch(data)
    }

    /**
     * On success the list is written through the repository, which updates symptomList for
     * everyone observing it.
     */
    fun getMySymptomList(symptomListReq: SymptomListReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.getMySymptomList(symptomListReq)
                }
                // The IO block only obtains the deferred; awaiting happens in the outer coroutine,
                // and any failure here lands in the catch below.
                val baseResult = deferred.await()
                // Switches to the main thread because toasts and success callbacks are UI work.
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> repo.setSymptomList(baseResult.data)//设置数据
                        else -> ToastNewUtils.showToast(baseResult.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * A successful result replaces the previous symptomSearchList value; a non-zero code leaves
     * the old results in place.
     */
    fun getSearchSymptomList(name: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.getSearchSymptomList(name)
                }
                val baseResult = deferred.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> symptomSearchLiveData.postValue(baseResult.data)
                        else -> ToastNewUtils.showToast(baseResult.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * The success callback runs on the main thread, and only for code "0"; after a failure code or
     * an exception it is never called.
     */
    fun addSearchSymptomList(addSymptomListReq: addSymptomListReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.addSearchSymptomList(addSymptomListReq)
                }
                val baseResult = deferred.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> success()
                        else -> ToastNewUtils.showToast(baseResult.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun deleteSymptom(id: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.deleteSymptom(id)
                }
                val baseResult = deferred.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> success()
                        else -> ToastNewUtils.showToast(baseResult.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * Maps the exception type to a code and message: ConnectException gives "-2", TimeoutException
     * or SocketTimeoutException gives "-3", JsonParseException gives "-4", and anything else gives
     * "-1". Only the message reaches the user.
     */
    fun error(e: Exception) {
        val type = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing an empty JSON object gives a BaseResult with no fields set, which the branches
        // below then fill in.
        val baseResult = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        when (e) {
            is ConnectException -> {
                baseResult.code = "-2"
                baseResult.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                baseResult.code = "-3"
                baseResult.message = "网络连接超时"
            }
            is JsonParseException -> {
                baseResult.code = "-4"
                baseResult.message = "数据解析异常"
            }
            else -> {
                baseResult.code = "-1"
                baseResult.message = "服务器异常"
            }
        }
        val message = baseResult.message ?: ""
        // The toast is posted to the main thread because error is called from background
        // coroutines.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(message)
        }
    }
}
