/*
 * Backs the news and message screen: each request method starts a coroutine in viewModelScope,
 * obtains a deferred call from MineNewRepository on the IO dispatcher, awaits it, and then handles
 * the response on Main by its string code. Code "0" publishes the data to a LiveData, stores it in
 * the repository, or runs a callback; "100100102" overwrites the saved user token; any other code
 * shows the server message as a toast. Exceptions from the call or the await go to error(), which
 * turns the exception type into a toast. The full news list and the read status are kept in the
 * repository rather than here, so any other holder of that repository sees the same values.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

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

class MineNewModel : ViewModel() {

    /**
     * Created on first use. All requests and the repository-held state go through this one
     * reference.
     */
    private val repo by lazy {
        MineNewRepository.instance
    }

    /**
     * Private and mutable, but exposed only as read-only LiveData below, so only this class's
     * request callbacks write to it.
     */
    private val templateResData by lazy {
        MutableLiveData<TemplateRes>()
    }

    val templateRes: LiveData<TemplateRes> get() = templateResData

    private val newsListData by lazy {
        MutableLiveData<List<NewsRes>>()
    }

    val newsList: LiveData<List<NewsRes>> get() = newsListData

    /**
     * Read from the repository on every access and written through setNewsList, unlike newsList,
     * which only selectMessage fills.
     */
    val allNewsList: LiveData<List<NewsRes>> get() = repo.getNewsList()

    fun setNewsList(data: List<NewsRes>) {
        repo.setNewsList(data)
    }

    private val docsListData by lazy {
        MutableLiveData<List<DocsRes>>()
    }

    val docsList: LiveData<List<DocsRes>> get() = docsListData

    /**
     * Filled only when isRead() succeeds, because that method stores its result through
     * repo.setReadStatus.
     */
    val readStatus: LiveData<Int> get() = repo.getReadStatus()

    private val newsGuideListData by lazy {
        MutableLiveData<List<NewsGuideItem>>()
    }

    val newsGuideList: LiveData<List<NewsGuideItem>> get() = newsGuideListData

    fun getTemplate(type: String) {
        // viewModelScope is cancelled when this ViewModel is cleared, so the request and its
        // callbacks stop with it. The same applies to every request below.
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // Only the call that starts the request runs on IO. The await below suspends on
                // the coroutine's own dispatcher instead of blocking a thread.
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.getTemplate(type)
                }
                val baseResult = resultFromServer.await()
                // This child coroutine runs on Main, so assigning .value is allowed. Anything it
                // throws is not caught by the surrounding try, because launch returns at once; it
                // goes to CoroutineHandler instead.
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            templateResData.value = baseResult.data
                        }
                        "100100102" -> {
                            // On this code the request publishes no data and shows no toast; the
                            // only effect is overwriting the stored token.
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            // The fixed text is shown only when the server sends no message.
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                // This also catches cancellation when the ViewModel is cleared mid-request. In
                // that case error() logs it, but its toast coroutine never starts, because the
                // scope is already cancelled.
                error(e)
            }
        }
    }

    /**
     * The callback runs on Main and only for code "0". A failure or exception never calls it, so
     * callers get no completion signal in those cases.
     */
    fun modifyRead(id: String, success: () -> Unit) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.modifyRead(id)
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            success()
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Same flow as modifyRead, but the request carries no id. Success is reported only through the
     * callback.
     */
    fun modifyReadAll(success: () -> Unit) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.modifyReadAll()
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            success()
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Fills this ViewModel's newsList, not the repository's list behind allNewsList.
     */
    fun selectMessage() {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.selectMessage()
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            newsListData.value = baseResult.data
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * The result is written into the repository, not into a LiveData of this class, and reaches
     * observers through readStatus.
     */
    fun isRead() {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.isRead()
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            repo.setReadStatus(baseResult.data)
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun getNewsDocs(id: String) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.getNewsDocs(id)
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            // postValue is used here even though this already runs on Main. The
                            // value is delivered in a later main-thread pass, and if several
                            // values are posted before that pass, only the last one is delivered.
                            docsListData.postValue(baseResult.data)
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    fun getNewsGuide() {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val resultFromServer = withContext(Dispatchers.IO) {
                    repo.getNewsGuide()
                }
                val baseResult = resultFromServer.await()
                launch(Dispatchers.Main) {
                    when (baseResult.code) {
                        "0" -> {
                            // Uses the same postValue delivery as getNewsDocs, so observers see
                            // only the latest list if several arrive quickly.
                            newsGuideListData.postValue(baseResult.data)
                        }
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                        }
                        else -> {
                            ToastNewUtils.showToast(baseResult.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Converts any request exception into a user message. Example: a SocketTimeoutException sets
     * code "-3" and shows "网络连接超时"; an exception matching no branch gets "-1".
     */
    fun error(e: Exception) {
        val type = object : TypeToken<BaseResult<*>?>() {}.type
        // Parsing "{}" gives a BaseResult with default fields, which the branches below then fill
        // in.
        val result = Gson().fromJson<BaseResult<*>>("{}", type)
        // If the exception has no message, string concatenation logs "null>>>".
        LogUtils.i(e.message + ">>>")
        // Only the message is used afterwards. The code set in each branch is not read in this
        // method.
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
        // Shown through a new coroutine on Main, so this method can be called from any thread.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "服务器异常")
        }
    }

}
