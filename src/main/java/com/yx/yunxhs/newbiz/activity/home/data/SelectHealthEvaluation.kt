/*
 * Loads health evaluation data while a loading indicator covers the activity. The repository's
 * Deferred is obtained on IO and awaited. Then, on Main in the given scope, the indicator is
 * hidden and the result is either stored back into the repository or reported by toast. Any
 * exception on the way is mapped to a negative code and message, which is shown as a toast and
 * logged.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun HomeModel.selectHealthEvaluation(
    activity: Activity,
    scope: CoroutineScope
) {
    try {
        showLoading(activity)
        // the repository hands back a Deferred, created on the IO dispatcher
        val suspended = withContext(Dispatchers.IO) {
            repo.selectHealthEvaluation()
        }

        val result = suspended.await()
        scope.launch(Dispatchers.Main) {
            // 处理返回结果
            hideLoading(activity)
            // Code "0" counts as success. Any other code toasts the server's message, or the
            // fallback text when the message is null.
            if (result.code == "0") {
                repo.setHealthEvaluationList(result.data)
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        // 获取泛型中的type
        val type: Type = object : TypeToken<BaseResult<*>>() {}.type
        // Parsing "{}" yields an empty BaseResult, whose code and message are filled in below.
        val result: BaseResult<*> = (Gson().fromJson("{}", type) as BaseResult<*>)

        LogUtils.i("${e.message}>>>")

        // Exception types map to codes: ConnectException gives "-2", either timeout gives "-3",
        // JsonParseException gives "-4", and everything else gives "-1". For example,
        // SocketTimeoutException gives "-3".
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
        // The indicator must also be hidden here, because the success path hides it only inside
        // the launched block, which never runs after an exception.
        hideLoading(activity)
        ToastNewUtils.showToast(result.message)
        LogUtils.i("${e.message}>>>${result.code} ${result.message}")
    }
}
