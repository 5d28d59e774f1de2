/*
 * Null-tolerant string checks that Java can call as static methods; isInvalid builds on
 * trimToEmpty, so its test always runs on a trimmed, never-null string.
 */
package com.veltatix.xlib.utils

/**
 * 字符串工具
 */
object StringUtils {

    /**
     * 去空格，为null时返回空字符串
     */
    @JvmStatic
    fun trimToEmpty(obj: Any?): String {
        return obj?.toString()?.trim() ?: ""
    }

    /**
     * null 或长度为0
     */
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun isNotEmpty(str: CharSequence?): Boolean {
        return !isEmpty(str)
    }

    /**
     * 无效：null、去空格后为空，或为字符串"null"
     */
    @JvmStatic
    fun isInvalid(obj: Any?): Boolean {
        val value = trimToEmpty(obj)
        // Case is ignored after trimming, so " NULL " is invalid, while "nul" or "null x" are
        // valid.
        return value.isEmpty() || value.equals("null", true)
    }

    @JvmStatic
    fun isValid(obj: Any?): Boolean {
        return !isInvalid(obj)
    }
}
