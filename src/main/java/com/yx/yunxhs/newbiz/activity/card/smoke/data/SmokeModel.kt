/*
 * Runs the smoking-related requests (operation list, goal save and load, trend, adding a record,
 * quit display) in coroutines and routes each outcome to LiveData, a callback or a toast. Every
 * request method follows the same path: the repository call runs inside
 * withContext(Dispatchers.IO), its result is awaited, and a block launched on Dispatchers.Main
 * checks result.code. "0" is success, "100100102" also clears the stored user token before
 * toasting, and any other code toasts the server message. Any exception thrown while calling or
 * awaiting goes to error, which turns it into a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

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
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmokeModel : ViewModel() {
    /**
     * Resolved through SmokeRepository.getInstance() on first access; smokeRecord below reads this
     * repository's LiveData, so it is tied to whatever instance that call returns.
     */
    private val repo: SmokeRepository by lazy { SmokeRepository.getInstance() }
    private val mutableSmokeTrendRes: MutableLiveData<SmokeTrendRes> by lazy { MutableLiveData() }
    private val mutableSmokeGoals: MutableLiveData<SaveSmokeGoals> by lazy { MutableLiveData() }
    private val mutableOperateList: MutableLiveData<List<DrugResult>> by lazy { MutableLiveData() }
    private val mutableSmokeRecord: MutableLiveData<SmokeRecord> by lazy { MutableLiveData() }

    /**
     * Backed by the repository rather than a field of this class, so quitSmokeDisplay updates it
     * through repo.setSmokeRecord instead of posting locally.
     */
    val smokeRecord: LiveData<SmokeRecord> get() = repo.smokeRecord
    val smokeTrendRes: LiveData<SmokeTrendRes> get() = mutableSmokeTrendRes
    val smokeGoals: LiveData<SaveSmokeGoals> get() = mutableSmokeGoals
    val operateList: LiveData<List<DrugResult>> get() = mutableOperateList

    fun Operate(type: String) {
        // The coroutine runs in GlobalScope with CoroutineHandler.coroutineHandler in its context,
        // so it is not bound to this view model's lifecycle.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.Operate(type)
                }.await()
                // This is a child launch on Main, so the try/catch around it does not cover
                // exceptions thrown inside this block.
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        mutableOperateList.postValue(result.data)
                    } else if ("100100102" == result.code) {
                        // With this code the token is replaced by an empty string and the server
                        // message is still shown; nothing is posted to LiveData.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }

                }
            } catch (e: Exception) {
                // The qualified call and the plain error(e) calls in the other methods resolve to
                // the same member function.
                this@SmokeModel.error(e)
            }
        }
    }

    /**
     * sucess runs on Main only when the code is "0"; it is not called on other codes or on an
     * exception, so callers get no failure signal besides the toast.
     */
    fun saveSmokeTarget(smokeGoals: SaveSmokeGoals, sucess: () -> (Unit)) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.saveSmokeTarget(smokeGoals)
                }.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        sucess()
                    } else if ("100100102" == result.code) {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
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
     * On success the loaded goals replace the value of smokeGoals; on failure the previous value
     * stays.
     */
    fun getSmokeTarge() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.getSmokeTarge()
                }.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        mutableSmokeGoals.postValue(result.data)
                    } else if ("100100102" == result.code) {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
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
     * The request object is passed through to the repository unchanged, and a successful response
     * is posted to smokeTrendRes.
     */
    fun getSmokeTrend(smokeTrendReq: SmokeTrendReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.getSmokeTrend(smokeTrendReq)
                }.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        mutableSmokeTrendRes.postValue(result.data)
                    } else if ("100100102" == result.code) {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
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
     * Same contract as saveSmokeTarget: the callback fires only for code "0".
     */
    fun addSmoke(addSmoke: AddSmoke, sucess: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.addSmoke(addSmoke)
                }.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        sucess()
                    } else if ("100100102" == result.code) {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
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
     * A successful response is handed to the repository, which then feeds smokeRecord observers.
     */
    fun quitSmokeDisplay(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val result = withContext(Dispatchers.IO) {
                    repo.quitSmokeDisplay(patientId)
                }.await()
                launch(Dispatchers.Main) {
                    if ("0" == result.code) {
                        repo.setSmokeRecord(result.data)
                    } else if ("100100102" == result.code) {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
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
     * Parsing "{}" with Gson yields a BaseResult with its fields unset, which this method fills
     * in; only message is used afterwards, and the code assignments go no further than this local
     * object.
     */
    fun error(e:Exception){
        val type = object : TypeToken<BaseResult<*>?>() {}.type
        val result =  Gson().fromJson<BaseResult<*>>("{}",type) as BaseResult<*>
        // If the exception has no message, the string concatenation logs "null>>>".
        LogUtils.i(e.message+">>>")
        // Branches are checked top to bottom by type. For example, a SocketTimeoutException raised
        // by the IO call skips the ConnectException branch and matches the second one, giving code
        // "-3" and the timeout message. Anything unmatched, including other IOExceptions, falls to
        // "-1".
        when (e) {
            is ConnectException -> {
                // 捕捉连接异常
                result.code="-2"
                result.message="连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                //  判断超时异常
                result.code="-3"
                result.message="网络连接超时"
            }
            is JsonParseException -> {
                result.code="-4"
                result.message="数据解析异常"
            }
            else -> {
                result.code="-1"
                result.message="服务器异常"
            }
        }
        // The toast is posted on Main because error runs on the thread of the calling coroutine's
        // catch block, not necessarily the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
