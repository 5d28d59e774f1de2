/*
 * Exposes relative and supervision data to the UI and runs relative-related network requests for
 * it. Each public method starts a coroutine on GlobalScope that calls the login or mine repository
 * on the IO dispatcher, awaits the returned deferred, and then switches to the main dispatcher to
 * update LiveData or run the caller's callback. Only a response code of "0" counts as success. The
 * three manage lists are held by the mine repository, so this class only writes to them and reads
 * them back.
 */
package com.yx.yunxhs.biz.mine.data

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
import com.yx.yunxhs.newbiz.activity.health.data.HealthBeanRes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineRelativesViewModel : ViewModel() {

    private val loginRepo by lazy { LoginRepository.getInstance() }
    private val mineRelativeRepo by lazy { MineRepository.getInstance() }
    /**
     * Starts with a null value, so observers see null until the first successful selectUserList.
     */
    private val userListData : MutableLiveData<List<UserInfo>> by lazy { MutableLiveData<List<UserInfo>> ().apply { value = null } }
    val userList : LiveData<List<UserInfo>> get() = userListData

    /**
     * Each of these three getters reads the repository's LiveData on every access, so the values
     * are whatever the repository currently holds.
     */
    val myManageList : LiveData<List<UserInfo>> get() = mineRelativeRepo.myManageList
    val manageMineList : LiveData<List<UserInfo>> get() = mineRelativeRepo.manageMineList
    val manageRequestList : LiveData<List<UserInfo>> get() = mineRelativeRepo.manageRequestList


    /**
     * The supervise argument decides which repository list receives the result; every call also
     * overwrites userList.
     */
    fun selectUserList(status: Boolean = true, supervise :String = YES) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // Only the repository call runs on IO; the deferred it returns is awaited afterwards,
            // outside withContext.
            val dataResponse = withContext(Dispatchers.IO) {
                loginRepo.selectUserList(status, supervise)
            }

            // There is no try here, so a failing await propagates to the coroutine handler and no
            // LiveData is changed.
            val response = dataResponse.await()
            // LiveData.value may only be set on the main thread, hence the switch to the main
            // dispatcher before any assignment.
            launch(Dispatchers.Main) {
                if (response.code == "0") {
                    val data = response.data
                    userListData.value = data
                    // For example, supervise = NO stores the same list in both userList and
                    // manageMineList; any value other than YES or NO goes to manageRequestList.
                    when (supervise) {
                        YES -> {
                            mineRelativeRepo.myManageList.value = data
                        }
                        NO -> {
                            mineRelativeRepo.manageMineList.value = data
                        }
                        else -> {
                            mineRelativeRepo.manageRequestList.value = data
                        }
                    }
                }

            }
        }

    }

    /**
     * The result callback always runs on the main dispatcher. It gets true only for code "0" and
     * false for any other code or for an exception thrown by await.
     */
    fun upsertPatientRelation(patientRelation: PatientRelation ,result:(Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {

            val dataResponse = withContext(Dispatchers.IO) {
                mineRelativeRepo.upsertPatientRelation(patientRelation)
            }

            // A failed request also reports false.
            val response = try {
                dataResponse.await()
            } catch (e: Exception) {
                error(e)
                launch(Dispatchers.Main) { result.invoke(false) }
                // This ends the outer coroutine, so the response check below never runs after a
                // failure.
                return@launch
            }
            launch(Dispatchers.Main) {
                if (response.code == "0") {
                    result.invoke(true)
                } else {
                    result.invoke(false)
                }
            }
        }
    }

    /**
     * Both filters are nullable and are passed to the repository unchanged. Exceptions from await
     * are not caught here.
     */
    fun selectUserByCondition(mobile :String ? = null ,id :String ? = null, success:(UserInfo) -> Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {

            val dataResponse = withContext(Dispatchers.IO) {
                mineRelativeRepo.selectUserByCondition(mobile ,id)
            }

            val response = dataResponse.await()
            launch(Dispatchers.Main) {
                // success is invoked only for code "0"; any other code shows the server message.
                if (response.code == "0") {
                    println("selectUserByCondition ")
                    success(response.data)
                } else {
                    ToastNewUtils.showToast(response.message?: "请求失败，请重试")
                }
            }
        }
    }

    /**
     * The try covers both the repository call and the await, so a failure in either shows the
     * generic toast.
     */
    fun selectDocByCondition(id :String, success:() -> Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {

                val dataResponse = withContext(Dispatchers.IO) {
                    mineRelativeRepo.selectDocByCondition( id)
                }

                val response = dataResponse.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        println("selectUserByCondition ")
                        success()
                        ToastNewUtils.showToast(response.message?: "请求失败，请重试")
                    } else {
                        success()
                        ToastNewUtils.showToast(response.message?: "请求失败，请重试")
                    }
                }
            } catch (e: Exception) {
                error(e)
                launch(Dispatchers.Main) {
                    ToastNewUtils.showToast("请求失败，请重试")
                }
            }
        }
    }

    /**
     * On code "0", success receives the response data; any other code shows the server message, or
     * a fallback text when that message is null.
     */
    fun selectDocuser(id :String, success:(HealthBeanRes) -> Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {

                val dataResponse = withContext(Dispatchers.IO) {
                    mineRelativeRepo.selectDocuser( id)
                }

                val response = dataResponse.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        println("selectUserByCondition ")
                        success(response.data)

                    } else {
                        ToastNewUtils.showToast(response.message?: "请求失败，请重试")
                    }
                }
            } catch (e: Exception) {
                error(e)
                launch(Dispatchers.Main) {
                    ToastNewUtils.showToast("请求失败，请重试")
                }
            }
        }
    }

    /**
     * The success flag is true only for code "0"; a non-zero code and a caught exception both
     * report false, always on the main dispatcher.
     */
    fun patientRelationDelete(id :String,success: (Boolean) -> Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val dataResponse = withContext(Dispatchers.IO) {
                    mineRelativeRepo.patientRelationDelete( id )
                }

                val response = dataResponse.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        println("patientRelationDelete ")
                        success(true)
                    } else {
                        success(false)
                    }
                }
            } catch (e: Exception) {
                error(e)
                launch(Dispatchers.Main) {
                    success(false)
                }
            }
        }
    }

    /**
     * Logs the exception message and builds a result object from an empty JSON object, then fills
     * in a code and message chosen by the exception's type.
     */
    fun error(e: Exception) {
        var gson = Gson()
        val type = object : TypeToken<BaseResult<*>>() {}.type
        val baseresult = gson.fromJson<BaseResult<*>>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // The checks are tried in order: a connection failure gets -2, either timeout type gets
        // -3, a JSON parse failure gets -4, and anything else gets -1.
        if (e is ConnectException) {
            baseresult.code = "-2"
            baseresult.message = "连接异常"
        } else if (e is TimeoutException || e is SocketTimeoutException) {
            baseresult.code = "-3"
            baseresult.message = "网络连接超时"
        } else if (e is JsonParseException) {
            baseresult.code = "-4"
            baseresult.message = "数据解析异常"
        } else {
            baseresult.code = "-1"
            baseresult.message = "服务器异常"
        }

    }

}
