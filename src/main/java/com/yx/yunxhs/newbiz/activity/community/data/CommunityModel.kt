/*
 * Sends community list, add and delete requests through a shared repository singleton, awaiting
 * each deferred result and then acting on the main thread. List results are pushed into the
 * repository's LiveData, which the view observes through myComunityHomeRes. Add and delete report
 * back through callbacks instead. An exception thrown while awaiting a request is mapped by error
 * to a code and message and shown as a toast. A code of "0" is treated as success throughout.
 */
package com.yx.yunxhs.newbiz.activity.community.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommunityModel : ViewModel() {

    /**
     * Resolved lazily on first use, so the LiveData getter and every request share one repository
     * instance.
     */
    private val repo: CommunityRepository by lazy {
        CommunityRepository.instance
    }

    //返回值 需要LiveData将结果返给View
    val myComunityHomeRes: LiveData<ComunityHomeRes>
        get() = repo.myComunityHomeRes

    /** 查询社区列表 **/
    fun communitySelect(
            communityReq: ComunityHomeReq
    ) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // withContext only hands back the repository's Deferred; the await happens
                // afterwards in the launching coroutine, where a failure is still caught below.
                val data = withContext(Dispatchers.IO) {
                    repo.communitySelect(communityReq)
                }.await()
                launch(Dispatchers.Main) {
                    // Only code "0" updates the LiveData; any other code is dropped without a
                    // toast or any signal to the view.
                    if (data.code == "0") {
                        // This call runs inside a child coroutine, so a failure here is not caught
                        // by the surrounding try.
                        repo.setMyComunityHomeRes(data.data)
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /** 新增社区 **/
    fun communityAdd(
            communityReq: ComunityHomeReq, success: (suc: Boolean) -> Unit
    ) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val data = withContext(Dispatchers.IO) {
                    repo.communityAdd(communityReq)
                }.await()
                launch(Dispatchers.Main) {
                    // A non-"0" code gives success(false) plus a toast of the server message, or
                    // the fallback text when message is null.
                    if (data.code == "0") success(true)
                    else {
                        success(false)
                        ToastNewUtils.showToast(data.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                // The caller is told of the failure before the error toast is queued.
                success(false)
                error(e)
            }
        }
    }


    /** 删除社区 **/
    fun communityDelete(
            arrayList: ArrayList<String>, success: () -> Unit
    ) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val data = withContext(Dispatchers.IO) {
                    repo.communityDelete(arrayList)
                }.await()

                launch(Dispatchers.Main) {
                    // Unlike communityAdd, the callback runs only on success; failures just show a
                    // toast and the caller is never notified.
                    if (data.code == "0") success()
                    else {
                        ToastNewUtils.showToast(data.message ?: "更新jpushid失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    fun error(e: Exception) {
        // Parsing an empty JSON object yields a blank BaseResult whose code and message are then
        // filled in.
        val responseReceivedType = object : TypeToken<BaseResult<*>>() {}.type
        val data = Gson().fromJson<BaseResult<*>>("{}", responseReceivedType)
        LogUtils.i(e.message + ">>>")
        // Checks run in order: a SocketTimeoutException gets "-3", and anything unmatched falls to
        // "-1".
        if (e is ConnectException) {
            data.code = "-2"
            data.message = "连接异常"
        } else if (e is TimeoutException || e is SocketTimeoutException) {
            data.code = "-3"
            data.message = "网络连接超时"
        } else if (e is JsonParseException) {
            data.code = "-4"
            data.message = "数据解析异常"
        } else {
            data.code = "-1"
            data.message = "服务器异常"
        }
        // Posting on Main keeps the toast on the UI thread whatever thread calls error.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(data.message)
        }
    }

}
