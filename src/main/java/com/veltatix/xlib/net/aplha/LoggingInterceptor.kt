/*
 * Logs each OkHttp request and its response. Before sending it logs the method, the URL and a text
 * body. After the response it logs the status, the elapsed milliseconds and up to 1 MiB of the
 * response body. The request body is written into a separate buffer, and the response is read
 * through peekBody, so the returned response still holds its whole body.
 */
package com.veltatix.xlib.net.aplha

import com.veltatix.xlib.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 打印请求与响应日志(只读取响应体的副本，不影响后续解析)
 */
class LoggingInterceptor : Interceptor {

    companion object {
        /**
         * A longer response body is logged only up to its first 1 MiB.
         */
        private const val MAX_BODY = 1024L * 1024L
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val requestBody = request.body()
        var bodyText = ""
        if (requestBody != null) {
            val contentType = requestBody.contentType()
            // 文件等二进制请求体不打印
            if (contentType == null || contentType.type() == "text" || contentType.subtype() == "json") {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                bodyText = buffer.readUtf8()
            }
        }
        LogUtils.d("--> ${request.method()} ${request.url()} $bodyText")

        val response = chain.proceed(request)
        // The time covers the rest of the interceptor chain and the network round trip.
        val tookMs = (System.nanoTime() - start) / 1_000_000
        val responseText = response.peekBody(MAX_BODY).string()
        LogUtils.d("<-- ${response.code()} ${request.url()} (${tookMs}ms) $responseText")
        return response
    }
}
