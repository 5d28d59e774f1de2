/*
 * Base view model that runs a network call in viewModelScope and sends the result to a success or
 * fail callback depending on its code. A thrown exception is turned into a result object of the
 * same type. A result counts as successful only when its code is "0". The after callback runs once
 * on every path that is not cancelled, so callers can end loading state there.
 */
package com.yx.yunxhs.newbiz.base

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.common.base.AppApplication

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolved from AppApplication on first access, then cached.
     */
    val instance: Context by lazy { AppApplication.getContext() }


    inline fun <reified T : BaseResult<*>> launch(
        noinline api: suspend () -> T,
        noinline success: (T) -> Unit,
        noinline fail: (T) -> Unit,
        noinline after: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Only the api call runs on the IO dispatcher; the callbacks run back on
                // viewModelScope's main-thread context.
                val result = withContext(Dispatchers.IO) { api() }
                if (result.isSuccess()) {
                    success(result)
                    after()
                } else {
                    fail(result)
                    after()
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown so the coroutine stops normally; in that case neither
                // fail nor after runs.
                if (ex is CancellationException) throw ex
                // Build an empty result of type T to carry the error code and message
                val type: Type = object : TypeToken<T>() {}.type
                val mBean: T =
                    Gson().fromJson("{}", type)
                // Codes are -2 for a connection failure, -3 for either timeout type, -4 for a JSON
                // parse failure and -1 for anything else.
                when (ex) {
                    is ConnectException -> {
                        mBean.let { it.code = "-2" }
                        mBean.let { it.message = "连接异常" }
                    }
                    is TimeoutException, is SocketTimeoutException -> {
                        mBean.let { it.code = "-3" }
                        mBean.let { it.message = "网络连接超时" }
                    }
                    is JsonParseException -> {
                        mBean.let { it.code = "-4" }
                        mBean.let { it.message = "数据解析异常" }
                    }
                    else -> {
                        mBean.let { it.code = "-1" }
                        mBean.let { it.message = "服务器异常" }
                    }
                }

                LogUtils.i("${ex.message}>>>${mBean}")
                fail(mBean)
                after()
            }

        }
    }


    /**
     * Writes the full stack trace into a string, logs it as an error and returns it.
     */
    fun Exception.toLog(): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw, true)
        this.printStackTrace(pw)
        val stackTrace = sw.toString()
        sw.close()
        LogUtils.e(stackTrace)
        return stackTrace
    }


    /**
     * Creates T through its declared no-argument constructor, made accessible so that a private
     * one also works.
     */
    inline fun <reified T> new_() =
        T::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    fun <T> BaseResult<T>.isSuccess(): Boolean = code == "0"

    fun <T> BaseResult<T>.Code(): String? = code


}
