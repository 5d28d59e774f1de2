/*
 * Fetches plan data through PlanRepository and hands it to observers as LiveData. Every request
 * method launches a GlobalScope coroutine with CoroutineHandler.coroutineHandler and awaits the
 * repository's result. It then checks the response code on Main. Code "0" posts the data, stores
 * it in the repository, or runs the caller's callback. Other codes show a toast, and code
 * "100100102" first clears the saved token. A thrown exception goes to error(), which maps it to a
 * message and shows it as a toast. planTask reads straight from the repository, so getMyPlan's
 * result reaches observers through the repository, not through a field here.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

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

import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanModel : ViewModel() {
    //计划任务
    private val repo: PlanRepository by lazy { PlanRepository.getInstance() }
    //计划列表
    private val taskNameListData: MutableLiveData<List<TaskNameBean>> by lazy { MutableLiveData<List<TaskNameBean>>() }
    //我的计划详情
    private val myPlanDetailData: MutableLiveData<MyPlanDetail> by lazy { MutableLiveData<MyPlanDetail>() }

    //我的计划详情
    val myPlanDetail: LiveData<MyPlanDetail> get() = myPlanDetailData

    //计划列表
    val taskNameList: LiveData<List<TaskNameBean>> get() = taskNameListData

    //计划任务
    val planTask: LiveData<PlanTaskRes> get() = repo.getPlanTask()

    //获取计划列表
    fun getTaskList() {
        // The coroutine is not cancelled when this ViewModel is cleared, because it runs in
        // GlobalScope.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // Only the repository call that starts the request runs on Dispatchers.IO; its
                // result is awaited after leaving that context.
                val res = withContext(Dispatchers.IO) {
                    repo.getTaskList()
                }.await()
                // This is a child coroutine, so an exception thrown inside it is not caught by the
                // surrounding try.
                launch(Dispatchers.Main) {
                    // Codes are compared as strings; "0" is the only success value.
                    if (res.code == "0") {
                        taskNameListData.postValue(res.data)
                    } else {
                        // On this code the saved user token is overwritten with an empty string
                        // before the usual failure toast.
                        if (res.code == "100100102") {
                            LoginUtils.putUserToken("")
                            // A null server message falls back to the default failure text.
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                // Network, timeout and parse failures from the request or await all end up here.
                error(e)
            }
        }
    }

    //保存计划
    fun saveTaskList(saveTask: SaveTask, sucess: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val res = withContext(Dispatchers.IO) {
                    repo.saveTaskList(saveTask)
                }.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {
                        // The callback runs on Main and only when the code is "0"; it is never
                        // called on a failure code or an exception.
                        sucess()
                    } else {
                        if (res.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    //我的计划
    fun getMyPlan(endDate: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val res = withContext(Dispatchers.IO) {
                    repo.getMyPlan(endDate)
                }.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {
                        // The result is stored in the repository, and planTask exposes it from
                        // there.
                        repo.setPlanTask(res.data)
                    } else {
                        if (res.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    //删除我的计划项目
    fun MyPlanDelete(id: String, sucess: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val res = withContext(Dispatchers.IO) {
                    repo.MyPlanDelete(id)
                }.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {
                        // The caller's callback runs only after the server confirms the delete
                        // with code "0".
                        sucess()
                    } else {
                        if (res.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    //我的计划详情
    fun GetMyPlanDetail(id: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val res = withContext(Dispatchers.IO) {
                    repo.GetMyPlanDetail(id)
                }.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {
                        // postValue is used even on Main, so observers get the value on the next
                        // main-loop pass.
                        myPlanDetailData.postValue(res.data)
                    } else {
                        if (res.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(res.message ?: "请求失败")
                        }
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Turns an exception into a toast. For example, a SocketTimeoutException skips the first
     * branch, matches the second, and sets code "-3" and the timeout message. Only the message is
     * shown; the code is set but not read afterwards.
     */
    fun error(e: Exception) {
        var type: Type = object : TypeToken<BaseResult<*>>() {}.getType()
        // Parsing "{}" gives a BaseResult with no fields set, which the branches below fill in.
        var res = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i("${e.message}>>>")
        // Branches are checked top to bottom and the first match wins; anything not listed falls
        // to code "-1".
        when {
            e is ConnectException -> {
                res.code = "-2"
                res.message = "连接异常"
            }
            // Both the general and the socket timeout exceptions map to the same code.
            e is TimeoutException || e is SocketTimeoutException -> {
                res.code = "-3"
                res.message = "网络连接超时"
            }
            e is JsonParseException -> {
                res.code = "-4"
                res.message = "数据解析异常"
            }
            else -> {
                res.code = "-1"
                res.message = "服务器异常"
            }
        }
        val msg = res.message
        // The toast is moved to Main because error() is called from whatever thread the failed
        // coroutine was on.
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(msg ?: "请求失败")
        }
    }
}
