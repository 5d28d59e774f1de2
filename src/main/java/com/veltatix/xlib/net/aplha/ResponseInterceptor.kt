/*
 * Passes each request on unchanged, then logs every Set-Cookie value of the response and stores
 * them as one list under the "Set-Cookie" key via PaperDbUtils.
 */
package com.veltatix.xlib.net.aplha

import com.veltatix.xlib.utils.LogUtils
import com.veltatix.xlib.utils.PaperDbUtils
import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor : Interceptor {

    companion object {
        const val cookie = "Set-Cookie"
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val receiveCookies = ArrayList<String>()
        //这里获取请求返回的cookie
        val mCookieSet = response.headers(cookie)
        if (mCookieSet.isNotEmpty()) {
            for (set in mCookieSet) {
                receiveCookies.add(set)
                LogUtils.d("$cookie:$set")
            }
            // Skipped when no cookies arrive, so the values stored earlier are left in place.
            PaperDbUtils.write(PaperDbUtils.DEFAULT_NAME, "Set-Cookie", receiveCookies)
        }

        return response
    }
}
