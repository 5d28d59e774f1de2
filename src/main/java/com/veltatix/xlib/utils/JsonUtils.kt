/*
 * Converts objects to and from JSON with one Gson instance, created on first use. A failure is
 * printed and becomes an empty string or null.
 */
package com.veltatix.xlib.utils

import com.google.gson.Gson

/**
 * json 工具
 */
object JsonUtils {

    private val gson by lazy { Gson() }

    /**
     * 对象转json字符串，失败时返回空字符串
     */
    @JvmStatic
    fun toJsonString(obj: Any?): String {
        return try {
            // A null object gives the text "null", not an empty string.
            gson.toJson(obj)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * json字符串转对象，失败时返回null
     */
    @JvmStatic
    fun <T> fromJsonString(json: String?, clazz: Class<T>): T? {
        if (StringUtils.isInvalid(json)) {
            return null
        }
        return try {
            // The JSON text null also yields null without an exception.
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
