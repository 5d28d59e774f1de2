/*
 * Rebuilds every outgoing request with a "token" header read from SPUtils and a JSON Content-Type,
 * then passes it down the chain.
 */
package com.veltatix.xlib.net.aplha

import com.veltatix.xlib.base.Constants
import com.veltatix.xlib.utils.SPUtils
import okhttp3.Interceptor
import okhttp3.Response

class ReqHeadersInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        try {
            val token: String? = SPUtils.getString(Constants.USER_TOKEN, "")

            builder.header("token", token ?: "")
            builder.header("Content-Type", "application/json")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // After a caught exception the request still proceeds, missing any header not yet set.
        return chain.proceed(builder.build())
    }
}
