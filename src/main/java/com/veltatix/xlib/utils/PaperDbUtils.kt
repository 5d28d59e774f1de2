/*
 * Stores and loads values in named Paper books and swallows every exception after printing its
 * stack trace. Reads fall back to the default value on error or on a null result. writeAsync
 * queues writes on one single-threaded dispatcher, so asynchronous writes run one at a time in
 * submission order.
 */
package com.veltatix.xlib.utils

import io.paperdb.Paper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

object PaperDbUtils {

    const val DEFAULT_NAME = "default"

    /**
     * Having one thread means two writeAsync calls to the same key finish in the order they were
     * made.
     */
    private val writeDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    @JvmStatic
    fun <T : Any> write(name: String, key: String, value: T) {
        try {
            Paper.book(name).write(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun <T> read(name: String, key: String, defaultValue: T): T {
        try {
            val t = Paper.book(name).read<T>(key, defaultValue)
            // A null from Paper also yields defaultValue.
            return t ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    @JvmStatic
    fun delete(name: String, key: String) {
        try {
            Paper.book(name).delete(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun <T : Any> writeAsync(name: String, key: String, value: T) {
        // Fire-and-forget: the caller gets no result, and a failed write is only printed.
        GlobalScope.launch(writeDispatcher) {
            write(name, key, value)
        }
    }

}
