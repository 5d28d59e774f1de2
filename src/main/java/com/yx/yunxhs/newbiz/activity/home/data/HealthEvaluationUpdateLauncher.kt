/*
 * Runs a health-evaluation update. It shows loading, starts the request on IO, awaits the
 * response, then hands the response to HealthEvaluationResultHandler on Main, which hides loading
 * and calls success. If the fetch or the await throws, the exception is mapped to a code and
 * message. That message is shown as a toast, loading is hidden, and success(false) is called.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.HealthEvaluationUpdata
import com.yx.yunxhs.common.widgets.progress.hideLoading
import com.yx.yunxhs.common.widgets.progress.showLoading
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealthEvaluationUpdateLauncher(
    val model: HomeModel,
    val activity: Activity,
    val healthEvaluationUpdata: HealthEvaluationUpdata,
   val success:(Boolean)->Unit
) {
    /**
     * Declared as an extension on CoroutineScope, so launch(Dispatchers.Main) below runs in the
     * caller's scope and callers need that scope as receiver.
     */
    suspend operator fun CoroutineScope.invoke()
    {
        try {
            showLoading(activity)
            // 在IO线程中执行数据获取
            val deferredResult = withContext(Dispatchers.IO) {
                HealthEvaluationUpdateDataFetcher(this@HealthEvaluationUpdateLauncher)()
            }
            val result = deferredResult.await()
            // 切回主线程处理结果
            launch(Dispatchers.Main) {
                HealthEvaluationResultHandler(this@HealthEvaluationUpdateLauncher, result)()
            }

        } catch (e: Exception) {
            // Parsing "{}" yields a result whose code and message are then filled in according to
            // the exception type.
            val result = Gson().fromJson(
                "{}",
                HealthEvaluationResultType().type
            ) as BaseResult<*>
            LogUtils.i(e.message + ">>>")
            // A SocketTimeoutException, for example, takes the timeout branch with code "-3", and
            // any exception not matched here falls to "-1".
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
            ToastNewUtils.showToast(result.message)
            hideLoading(activity)
            success(false)
            LogUtils.i(e.message + ">>>" + result.code + " " + result.message)
        }
    }
}
