/*
 * Runs the account requests through LoginRepository: login, verification code, user-info fetch,
 * logout, account cancellation, password check and profile update. Every method follows the same
 * path. It launches on GlobalScope with CoroutineHandler.coroutineHandler, gets a deferred result
 * from the repository inside withContext(Dispatchers.IO), awaits it, then switches to
 * Dispatchers.Main to act on BaseResult.code. A code of "0" runs the caller's callback, and any
 * other code shows a toast or clears state. Because GlobalScope is used, these jobs are not
 * cancelled when the ViewModel is cleared.
 */
package com.yx.yunxhs.biz.mine.data

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.biz.mine.login.LoginMobileActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

class LoginViewModel : ViewModel() {

    /**
     * Created on first access from LoginRepository.getInstance(), and then shared by every request
     * method below.
     */
    internal val repo: LoginRepository by lazy {
        LoginRepository.getInstance()
    }

    fun login(
        activity: Activity,
        mobileNumber: String,
        password: String,
        isPassword: Boolean,
        key: String,
        sendNo: String,
        success: () -> Unit
    ) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            showLoading(activity)
            // A password login passes the literal "mobile" as the second argument and no sendNo.
            // Otherwise the caller's key and sendNo go into LoginCodeReq.
            val loginCode = if (isPassword) {
                LoginCodeReq(mobileNumber, "mobile", password)
            } else {
                LoginCodeReq(mobileNumber, key, password, sendNo)
            }
            val resData = withContext(Dispatchers.IO) {
                repo.requestLogin(loginCode)
            }
            // The finally block hides the loading view even when await throws. The exception then
            // continues to CoroutineHandler.coroutineHandler, and the result branch below never
            // runs.
            val res = try {
                resData.await()
            } finally {
                hideLoading(activity)
            }
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    LoginUtils.putUserToken(res.data.tokenValue)
                    success()
                } else {
                    // A failed login overwrites any stored token with an empty one, so an earlier
                    // token is not kept.
                    LoginUtils.putUserToken("")
                    ToastNewUtils.showToast(res.message ?: "登录失败")
                }
            }

        }

    }

    /**
     * On code "0", res.data is handed to the callback. Failures only show a toast, and the
     * callback is not called.
     */
    fun requestVerifyCode(jpushMobile: String, success: (value: String) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val resData = withContext(Dispatchers.IO) {
                repo.requestVerifyCode(jpushMobile)
            }
            val res = resData.await()
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    success(res.data)
                } else {
                    ToastNewUtils.showToast(res.message ?: "更新jpushid失败")
                }
            }
        }
    }

    fun selectUserInfo(finally: (isClick: Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val resData = withContext(Dispatchers.IO) {
                repo.selectUserInfo()
            }
            val res = resData.await()
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    var isClick = false
                    // isClick becomes true only when data is present. A "0" response with null
                    // data still calls finally(false).
                    res.data?.let {
                        repo.setNowUserInfo(res.data)
                        isClick = true

                        // The device MAC address from the profile is persisted under
                        // ECG_DEVICE_KEY, and the shared UserInfoUtil copy is replaced.
                        SPUtils.put(EcgDevicesRepository.ECG_DEVICE_KEY, res.data.macAddress)
                        UserInfoUtil.get().userInfo = res.data
                    }
                    finally(isClick)
                } else {
                    // On a non-"0" code, the finally callback is not called. Instead the login
                    // page opens from the application context, and the saved ECG device info and
                    // Bluetooth address are cleared.
                    System.out.println("selectUserInfo error xlib")
                    LoginMobileActivity.goToPage(BaseApplication.instance.applicationContext)
                    EcgDevicesRepository.getInstance().saveInfoDisk("")
                    EcgDevicesRepository.getInstance().updateBluetoothAddress(null);
                }
            }
        }
    }

    fun logout(success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val resData = withContext(Dispatchers.IO) {
                repo.requestLogout()
            }
            val res = resData.await()
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    // The cached current user is cleared only after the server confirms logout,
                    // and before success runs.
                    repo.setNowUserInfo(null)
                    success()
                } else {
                    ToastNewUtils.showToast(res.message ?: "登出失败")
                }
            }
        }
    }

    fun Cancellation(success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {

            // Exceptions from the request or await are passed to error(), which only shows a
            // toast. The success callback is skipped in that case.
            try {
                val resData = withContext(Dispatchers.IO) {
                    repo.Cancellation()
                }
                val res: BaseResult<Any> = resData.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {
                        success()
                    } else {
                        ToastNewUtils.showToast(res.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                error(e)
            }
        }

    }

    //账号注销-密码认证
    fun verify(userIdVerify: UserIdVerifyReq, success: (isLogout: Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {

            try {
                val resData = withContext(Dispatchers.IO) {
                    repo.verify(userIdVerify)
                }
                val res = resData.await()
                launch(Dispatchers.Main) {
                    if (res.code == "0") {

                        // Only a data value of 1 counts as verified. For example, 0 gives
                        // success(false) plus a "验证失败" toast.
                        if (res.data.toInt() == 1) {
                            success(true)
                        } else {
                            success(false)
                            ToastNewUtils.showToast("验证失败")
                        }

                    } else {
                        success(false)
                        ToastNewUtils.showToast(res.message ?: "请求失败")
                    }
                }
            } catch (e: Exception) {
                // The catch path still reports false on Main, so the caller is not left waiting
                // after a network or parse failure.
                error(e)
                launch(Dispatchers.Main) {
                    success(false)
                }
            }
        }
    }

    /**
     * Maps an exception to a code and message: ConnectException gives "-2", either timeout type
     * gives "-3", JsonParseException gives "-4", and anything else gives "-1". Only the message is
     * used, shown as a toast on Main.
     */
    fun error(e: Exception) {
        val type = object : TypeToken<BaseResult<*>>() {}.type
        // A BaseResult is built through Gson so that its code and message fields can be set below.
        val result = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        LogUtils.i( e.message + ">>>")
        when (e) {
            is ConnectException -> {
                result.code =  "-2"
            result.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                result.code = "-3"
                result.message ="网络连接超时"
            }
            is JsonParseException -> {
                result.code =  "-4"
                result.message = "数据解析异常"
            }
            else -> {
                result.code = "-1"
                result.message = "服务器异常"
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(result.message ?: "服务器异常")
        }
    }

    fun upsertUserInfo(
        activity: Activity,
        iswomen: Boolean, userName: String,
        birthdateTime: Long, weight: String, height: String, success: () -> Unit) {
        // 新用户完善资料 (POST /system/c/patient/update): sex 0 男, 1 女; birthday as yyyy-MM-dd
        val parts = arrayListOf(
            MultipartBody.Part.createFormData("name", userName),
            MultipartBody.Part.createFormData("sex", if (iswomen) "1" else "0"),
            MultipartBody.Part.createFormData("birthday", TimeUtil.getCurTimeByYYYYMM(birthdateTime)),
            MultipartBody.Part.createFormData("weight", weight),
            MultipartBody.Part.createFormData("height", height)
        )
        // The multipart parts above are built on the caller's thread before launch. Only the
        // network call runs on Dispatchers.IO.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            showLoading(activity)
            // Same pattern as login: the loading view is hidden in finally, whether await returns
            // or throws.
            val res = try {
                withContext(Dispatchers.IO) {
                    repo.upsertUserInfo(parts)
                }.await()
            } finally {
                hideLoading(activity)
            }
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    success()
                } else {
                    ToastNewUtils.showToast(res.message ?: "保存失败")
                }
            }
        }
    }

}
