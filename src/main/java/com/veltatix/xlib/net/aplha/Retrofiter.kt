/*
 * Builds a Retrofit service factory from three timeouts, two interceptor lists and a base URL,
 * usually set through the build block on a Builder whose defaults are 15 seconds per timeout and
 * an empty URL. The OkHttpClient and Retrofit are created lazily on the first create call. Changes
 * to the public fields before that call take effect, and later changes are ignored. Retrofit tries
 * the scalars converter first, then a Gson converter whose adapters fall back to defaults for null
 * strings and numbers.
 */
package com.veltatix.xlib.net.aplha

import com.google.gson.GsonBuilder
import com.veltatix.xlib.utils.gson.DefaultNullStringAdapterFactory
import com.veltatix.xlib.utils.gson.DoubleDefaultAdapter
import com.veltatix.xlib.utils.gson.IntegerDefaultAdapter
import com.veltatix.xlib.utils.gson.LongDefaultAdapter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class Retrofiter(
    var connectTimeout: Long,
    var readTimeout: Long,
    var writeTimeout: Long,
    var interceptors: List<Interceptor>,
    var networkInterceptor: List<Interceptor>,
    var baseUrl: String,
) {

    /**
     * Reads the Builder's fields once, so reassigning them afterwards does not change this
     * instance.
     */
    private constructor(builder: Builder) : this(
        builder.connectTimeout,
        builder.readTimeout,
        builder.writeTimeout,
        builder.interceptors,
        builder.networkInterceptor,
        builder.baseUrl
    )

    companion object {

        private const val TIMEOUT = 15L

        // Applies block to a fresh Builder, e.g. build { readTimeout = 30 } gives a 30 second read
        // timeout and keeps connect and write at 15.
        fun build(block: Builder.() -> Unit): Retrofiter {
            return Builder().apply(block).build()
        }
    }

    class Builder {
        var connectTimeout: Long = TIMEOUT
        var readTimeout: Long = TIMEOUT
        var writeTimeout: Long = TIMEOUT
        var interceptors: List<Interceptor> = ArrayList()
        var networkInterceptor: List<Interceptor> = ArrayList()
        var baseUrl: String = ""

        fun build() = Retrofiter(this)
    }

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .apply {
                // Application interceptors run once per call, and network interceptors run for
                // each network exchange, including redirects and retries.
                interceptors.forEach { this.addInterceptor(it) }
                networkInterceptor.forEach { this.addNetworkInterceptor(it) }
            }
            .build()
    }

    private fun converterFactory(): Converter.Factory {
        //彻底解决请求返回data是字符串但值为null时解析崩溃
        //NumberFormatException for input string: ""
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(DefaultNullStringAdapterFactory())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefaultAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefaultAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefaultAdapter())
            .create()
        return GsonConverterFactory.create(gson)
    }

    /**
     * Retrofit parses baseUrl here, so an unparseable or slash-less URL throws on the first create
     * call rather than at build.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(converterFactory())
            .build()
    }

    /**
     * Every service created shares the single lazily built Retrofit and its OkHttpClient.
     */
    fun <T> create(service: Class<T>): T = retrofit.create(service)


}
