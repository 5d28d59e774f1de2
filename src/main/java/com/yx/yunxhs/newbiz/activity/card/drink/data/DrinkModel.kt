/*
 * A ViewModel that sends drink-goal and drink-record requests through DrinkRepository and reports
 * the outcome to the UI. Each public action starts a coroutine in viewModelScope with
 * CoroutineHandler, makes the repository call on the IO dispatcher, and awaits the deferred
 * result. It then branches on Main: code "0" runs a success callback or publishes data to a
 * LiveData, code "100100102" clears the stored user token, and any other code toasts the server
 * message. Exceptions caught in the try block go to error, which maps the exception type to a
 * message and toasts it.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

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

class DrinkModel : ViewModel() {

    /**
     * Resolved on first use, so the repository is not touched until the first request.
     */
    private val repo by lazy { DrinkRepository.instance }
    /**
     * Only getGoalsDrink writes this. The UI observes it read-only through drinkGoals.
     */
    private val drinkGoalsData by lazy {
        MutableLiveData<DrinkGoals>()
    }
    /**
     * Only DrinkRecord writes this. The UI observes it read-only through drinkRecord.
     */
    private val drinkRecordData by lazy {
        MutableLiveData<DrinkRecordRes>()
    }

    fun addDrinkGoals(addDrinkGoals: AddDrinkGoals,
        success: () -> Unit) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // Only the call that produces the deferred runs on IO. The await below suspends
                // the coroutine without blocking the main thread.
                val deferred = withContext(Dispatchers.IO) {
                    repo.addGoalsDrink(addDrinkGoals)
                }
                val response = deferred.await()
                // This child coroutine runs the callback and toasts on Main. An exception thrown
                // inside it goes to the parent job and the coroutine handler, not to the catch
                // below.
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        success()
                    } else
                        if (response.code == "100100102") {
                            // Storing an empty token logs the user out locally. The server message
                            // is still shown.
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }
                }
            } catch (e: Exception) {
                // Network, timeout and parse failures from the request or the await end up here.
                error(e)
            }
        }
    }

    val drinkGoals: LiveData<DrinkGoals> get() = drinkGoalsData

    /**
     * On success the UI learns of the result only through drinkGoals; there is no callback.
     */
    fun getGoalsDrink(id: String) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.getGoalsDrink(id)
                }
                val response = deferred.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        // postValue delivers asynchronously, so observers see the value after this
                        // block returns.
                        drinkGoalsData.postValue(response.data)
                    } else
                        if (response.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }

    /**
     * Follows the same code handling as addDrinkGoals. success is invoked only for code "0".
     */
    fun addDrink(addDrink: AddDrink, success: () -> Unit) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.addDrink(addDrink)
                }
                val response = deferred.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        success()
                    } else
                        if (response.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }
                }
            } catch (e: Exception) {
                error(e)
            }
        }

    }

    val drinkRecord: LiveData<DrinkRecordRes> get() = drinkRecordData

    /**
     * Mirrors getGoalsDrink but publishes to drinkRecord.
     */
    fun DrinkRecord(getDrinkRecord: GetDrinkRecord) {
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val deferred = withContext(Dispatchers.IO) {
                    repo.DrinkRecord(getDrinkRecord)
                }
                val response = deferred.await()
                launch(Dispatchers.Main) {
                    if (response.code == "0") {
                        drinkRecordData.postValue(response.data)
                    } else
                        if (response.code == "100100102") {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        } else {
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }
                }
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * The code is set in every branch, but only the message reaches the user.
     */
    fun error(e: Exception) {
        val type = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing an empty JSON object gives a blank BaseResult whose fields are then filled in
        // below.
        val result = Gson().fromJson("{}", type) as BaseResult<*>
        LogUtils.i(e.message + ">>>")
        // For example, a SocketTimeoutException matches the second branch, giving code "-3" and
        // the timeout message. Unmatched types fall to "-1".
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
        // Launched in viewModelScope so the toast runs on Main and is dropped if the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "服务器异常")
        }
    }

}
