/*
 * Top-level Int helpers for two-digit zero padding and for null defaults.
 */
@file:JvmName("TimeDataUtilsKt")

package com.yx.yunxhs.biz.mine.completion

/**
 * @des 将0-9改成 00-09格式
 */
fun Int.to24Format(): String {
    return if (this < 10) "0$this" else "$this"
}

fun FormatTo24(data: Int): String {
    return if (data < 10) "0$data" else "$data"
}

fun Int?.trimToZero(): Int {
    return this ?: 0
}

/**
 * Both null and 0 display as "--".
 */
fun Int?.trimToDefaultValue(): String {
    return if ((this ?: 0) == 0) "--" else "${this ?: 0}"
}
