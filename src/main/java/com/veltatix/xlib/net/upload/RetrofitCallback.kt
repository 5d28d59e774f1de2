/*
 * Splits Retrofit's response callback. A 2xx status goes to onSuccess, and any other status
 * becomes onFailure. Network errors reach onFailure directly from Retrofit.
 */
package com.veltatix.xlib.net.upload

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传回调：结果(onSuccess/onFailure)与上传进度(onLoading)
 */
abstract class RetrofitCallback<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(call, response)
        } else {
            // The message names the status, e.g. "HTTP 404 Not Found".
            onFailure(call, Throwable("HTTP ${response.code()} ${response.message()}"))
        }
    }

    abstract fun onSuccess(call: Call<T>?, response: Response<T>)

    /**
     * 上传进度：total 总字节数，progress 已写出的字节数
     */
    open fun onLoading(total: Long, progress: Long) {
    }
}
