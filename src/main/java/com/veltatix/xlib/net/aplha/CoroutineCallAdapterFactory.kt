/*
 * Gives Retrofit a call adapter factory for services that return Deferred; the class itself cannot
 * be instantiated.
 */
package com.veltatix.xlib.net.aplha

import retrofit2.CallAdapter

/**
 * Retrofit 的协程(Deferred)适配器，交给 retrofit2-kotlin-coroutines-adapter 的实现。
 */
class CoroutineCallAdapterFactory private constructor() {

    companion object {
        /**
         * Callable from Java as CoroutineCallAdapterFactory.create(), and each call builds a new
         * library factory.
         */
        @JvmStatic
        fun create(): CallAdapter.Factory =
            com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory()
    }
}
