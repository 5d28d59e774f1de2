/*
 * Caches one Retrofiter per HttpUrlManager entry, building it on first request with the shared
 * interceptor list and the entry's url as base. nowEnv picks between the PRD and DEV entries for
 * API, WebSocket, H5, scale and service addresses. It defaults to ENV_PRD, so initEnv should run
 * before the first lookup that depends on it. init eagerly builds the current environment's
 * client, replacing any cached one.
 */
package com.veltatix.xlib.net.aplha

import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.net.aplha.HttpUrlManager.*
import com.veltatix.xlib.utils.Constant
import com.readystatesoftware.chuck.ChuckInterceptor
import okhttp3.Interceptor

object HttpManager {
    private val retrofitMap by lazy { hashMapOf<HttpUrlManager, Retrofiter>() }
    private fun addRetrofit(name: HttpUrlManager, retrofiter: Retrofiter) {
        retrofitMap[name] = retrofiter
    }

    @JvmStatic
    fun getRetrofit(name: HttpUrlManager): Retrofiter {
        var instance = retrofitMap[name]
        if (null == instance) {
            // A client is built only on a cache miss, so it keeps the interceptors and url it had
            // when first built.
            instance = Retrofiter.build {
                this.interceptors = buildInterceptors()
                networkInterceptor = buildNetworkInterceptor()
                baseUrl = name.url
            }
            addRetrofit(name, instance)
        }
        return instance
    }

    fun init() {
        var mInterceptors = buildInterceptors()
        var networkInterceptor = buildNetworkInterceptor()

        addRetrofit(
            getNowUrlEnum(),
            Retrofiter.build {
                this.interceptors = mInterceptors
                this.networkInterceptor = networkInterceptor
                baseUrl = getNowUrlEnum().url
            })

    }

    /**
     * 请求拦截
     */
    private fun buildInterceptors(): ArrayList<Interceptor> {
        var interceptors = ArrayList<Interceptor>()

        // 必要的请求头
        interceptors.add(ReqHeadersInterceptor())

        // ChuckInterceptor reads BaseApplication.instance, so in debug builds no client may be
        // built before the Application's onCreate.
        if (Constant.DEBUG) {
            // 网络通知拦截
            interceptors.add(ChuckInterceptor(BaseApplication.instance.applicationContext))

            interceptors.add(LoggingInterceptor())
        }
        return interceptors
    }

    private fun buildNetworkInterceptor(): ArrayList<Interceptor> {
        var interceptors = ArrayList<Interceptor>()

        return interceptors
    }

    /**
     * 获取默认方法
     */
    @JvmStatic
    fun getYunxiRetrofit(): Retrofiter {
        return getRetrofit(getNowUrlEnum())
    }
    val yunxiRetrofit: Retrofiter
        /**
         * Java callers get yunxiRetrofit(); each read goes through getRetrofit, so it follows the
         * current nowEnv.
         */
        @JvmName("yunxiRetrofit") get() = getYunxiRetrofit()

    const val ENV_DEV = 1
    const val ENV_PRD = 0

    private var nowEnv = 0
    fun getNowUrlEnum(): HttpUrlManager {
        // Any value other than ENV_PRD selects the DEV entries, not just ENV_DEV.
        return if (nowEnv == ENV_PRD) YUNXI_PRD else YUNXI_DEV
    }
    val webSocketEnum: String get() {
        return if (nowEnv == ENV_PRD) YUNXI_WEBSOCKET_PRD.url else YUNXI_WEBSOCKET_DEV.url
    }

    val nowUrl: String get() {
        return getNowUrlEnum().url
    }
    fun getNowWebUrl(): String {
        return if (nowEnv == ENV_PRD) YUNXI_WEB_PRD.url else YUNXI_WEB_DEV.url
    }
    val nowWebUrl: String
        @JvmName("nowWebUrl") get() = getNowWebUrl()
    val nowSacleUrl: String get() {
        return if (nowEnv == ENV_PRD) YUNXI_SCALE_PRD.url else YUNXI_SCALE_DEV.url
    }
    fun getNowSeviceUrl(): String {
        return if (nowEnv == ENV_PRD) YUNXI_SEVEICE_PRD.url else YUNXI_SEVEICE_DEV.url
    }

    fun initEnv(envCode: Int) {
        nowEnv = envCode
    }

    fun initEnv(env: String) {
        // Only the exact string "BLUE" selects production; any other string, including "blue",
        // selects DEV.
        when (env) {
            "BLUE" -> initEnv(ENV_PRD)
            else -> initEnv(ENV_DEV)
        }
    }

}
