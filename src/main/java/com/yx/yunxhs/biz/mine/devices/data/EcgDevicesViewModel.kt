/*
 * Exposes the ECG device state held by a shared repository as LiveData and forwards setter calls
 * to it, so every screen using this view model reads and writes the same repository instance. It
 * also sends device registration and ECG file uploads to the server. The request parts are built
 * on the caller's thread, and the repository call runs on the IO dispatcher. The awaited result is
 * then checked on the main thread: a code of "0" counts as success, and any other code shows the
 * server message as a toast. Thrown exceptions are mapped to a negative local code and a Chinese
 * toast message.
 */
package com.yx.yunxhs.biz.mine.devices.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.upload.FileRequestBody
import com.veltatix.xlib.net.upload.RetrofitCallback
import com.veltatix.xlib.utils.LogUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.entity.BatteryModel
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.entity.ECGDeviceInfo
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.mine.data.AddDeviceReq
import com.yx.yunxhs.newbiz.ecg.CurrentEcg
import java.io.File
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response

class EcgDevicesViewModel : ViewModel() {

    /**
     * The repository is obtained lazily through getInstance, on first use of any member here; each
     * getter below reads the repository's LiveData on every access, so this class keeps no device
     * state of its own.
     */
    private val repo by lazy { EcgDevicesRepository.getInstance() }

    val connectModel: LiveData<ConnectModel>
        get() = repo.connectModel

    fun setConnectModel(ecgDeviceInfo: ConnectModel) {
        repo.setConnectModel(ecgDeviceInfo)
    }

    fun setBatteryModel(battery: BatteryModel) {
        repo.setBatteryModel(battery)
    }

    fun setCurrentEcg(current: CurrentEcg) {
        repo.setCurrentEcg(current)
    }

    val currentEcg: LiveData<CurrentEcg>
        get() = repo.currentEcg

    val batteryModel: LiveData<BatteryModel>
        get() = repo.batteryModel

    val deviceInfo: LiveData<ECGDeviceInfo>
        get() = repo.deviceInfo

    val bluetoothAddress: LiveData<String>
        get() = repo.bluetoothAddress

    val deviceType: LiveData<Int>
        get() = repo.deviceType

    fun setDeviceInfo(ecgDeviceInfo: ECGDeviceInfo?) {
        repo.setDeviceInfo(ecgDeviceInfo)
    }

    // 如果需要一次性读取，可以单独保留一个方法
    fun readDeviceInfo(): String? {
        return repo.getInfoDisk()
    }

    /**
     * success receives true only when the response code is the string "0"; a non-zero code (after
     * its message is toasted) or any thrown exception delivers false.
     */
    fun AddDevice(addDeviceReq: AddDeviceReq, success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                // The IO block only starts the request and hands back a deferred value; await then
                // suspends this coroutine until the response arrives, and a failure in either step
                // lands in the catch block.
                val di = withContext(Dispatchers.IO) {
                    repo.AddDevice(addDeviceReq)
                }
                val result = di.await()
                // A child coroutine on the main dispatcher runs the toast and the success
                // callback, so both happen on the main thread.
                launch(Dispatchers.Main) {
                    /** 执行界面的操作 */
                    if (result.code.equals("0")) {
                        com.solveno.mybluetooths.utils.LogUtils.i("*************************true")
                        success(true)
                    } else {
                        ToastNewUtils.showToast(result.message)
                        com.solveno.mybluetooths.utils.LogUtils.i("*************************false")
                        success(false)
                    }
                }
            } catch (e: Exception) {
                // success(false) is delivered before the error is classified, so the caller learns
                // of the failure even before the toast is shown.
                withContext(Dispatchers.Main) { success(false) }
                val baseresult = "{}"

                val listType: Type = object : TypeToken<BaseResult<*>>() {}.type
                // Parsing an empty JSON object gives a BaseResult with no fields set, used here
                // only as a holder for the code and message chosen below.
                val result = Gson().fromJson<Any>(baseresult, listType) as BaseResult<*>

                com.solveno.mybluetooths.utils.LogUtils.i(e.message + ">>>")

                // Example: a SocketTimeoutException skips the first branch and gets code "-3" with
                // the timeout message; an exception matching none of the branches, such as
                // IllegalStateException, falls through to "-1".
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
                ToastNewUtils.showToast(result.message )
                com.solveno.mybluetooths.utils.LogUtils.i("${e.message}>>>${result.code } ${result.message}")
            }
        }
    }




    fun setEcgDeviceInfo() {}

    /**
     * 上传数据
     * file:文件
     * sing:特征码
     */
    fun upDataECG(file: File, sing: String, duration: String,success: () -> Unit) {
        var multipartBodyList = ArrayList<MultipartBody.Part>()
        // The file is sent with the image/jpg media type under the form field "file" and is added
        // to the list after the "sign" and "duration" parts.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val photo: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        val fileMd5 = MultipartBody.Part.createFormData("sign", sing)
        multipartBodyList.add(fileMd5)

        val requestDuration: MultipartBody.Part = MultipartBody.Part.createFormData("duration", duration)
        multipartBodyList.add(requestDuration)

        multipartBodyList.add(photo)
        LogUtils.i( sing)
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            try {
                val di = withContext(Dispatchers.IO) {
                    LogUtils.i( sing)
                    repo.upDataECG(multipartBodyList)
                }
                val result = di.await()
                launch(Dispatchers.Main) {
                    /** 执行界面的操作 */

                    if (result.code == "0") {
                        success()
                    } else {
                        ToastNewUtils.showToast(result.message)
                    }
                }

            } catch (e: Exception) {
                error(e)
            }
        }
    }
    /**
     * 上传数据
     * file:文件
     * sing:特征码
     */
    fun upload(file: File, sing: String) {
        var multipartBodyList = ArrayList<MultipartBody.Part>()

        //上传进度
        val ex: RetrofitCallback<Any> = object : RetrofitCallback<Any>() {
            override fun onSuccess(call: Call<Any>?, response: Response<Any>) {
                com.solveno.mybluetooths.utils.LogUtils.i("上传:进度更新结束成功")
            }

            override fun onFailure(call: Call<Any>?, t: Throwable) {
                com.solveno.mybluetooths.utils.LogUtils.i("上传:进度更新失败")
            }

            override fun onLoading(total: Long, progress: Long) {
                super.onLoading(total, progress)
                com.solveno.mybluetooths.utils.LogUtils.i("上传:$progress $total")
            }
        }
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = FileRequestBody(requestBody, ex)
        val photo: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, body)
        val fileMd5 = MultipartBody.Part.createFormData("sign", sing)
        multipartBodyList.add(fileMd5)
        multipartBodyList.add(photo)
        // enqueue returns at once and the request completes asynchronously; the one callback
        // object is the only listener for both progress and completion.
        repo.upDataECGCall(multipartBodyList).enqueue(ex)

    }

    /**
     * Maps an exception to a local code and message, then toasts the message. ConnectException
     * gives "-2", TimeoutException or SocketTimeoutException give "-3", JsonParseException gives
     * "-4", and anything else gives "-1". The result object is not returned, so only the toast
     * reaches the user.
     */
    fun error(e: Exception ){
        val baseresult = "{}"
        val result = Gson().fromJson<Any>(baseresult, object: TypeToken<BaseResult<*>>(){}.type) as BaseResult<*>
        com.solveno.mybluetooths.utils.LogUtils.i("${e.message}>>>")
        if (e is ConnectException) {
            // 连接异常
            result.code = "-2"
            result.message = "连接异常"
        } else if (e is TimeoutException || e is SocketTimeoutException) {
            // 网络连接超时
            result.code = "-3"
            result.message = "网络连接超时"
        } else if (e is JsonParseException) {
            // 数据解析异常
            result.code = "-4"
            result.message = "数据解析异常"
        } else {
            // 服务器异常
            result.code = "-1"
            result.message = "服务器异常"
        }
        ToastNewUtils.showToast(result.message)
    }

}
