/*
 * Null-tolerant extension helpers that trim strings through StringUtils and turn strings, numbers
 * and lists into non-null defaults or numeric types. The string conversions differ on bad input:
 * trimToInt and trimToLong throw on unparsable text, while trimToFloat and trimToDouble fall back
 * to zero.
 */
package com.veltatix.xlib.utils.net

import com.veltatix.xlib.utils.BigDecimalUtils
import com.veltatix.xlib.utils.StringUtils
import java.net.URLEncoder

/**
 * @desc 实体类扩展
 */

//去空字符串，如果为null，则返回空字符串
fun String?.trimToEmpty(): String {
    return StringUtils.trimToEmpty(this)
}

//去空字符串，如果为空，则返回"0"
fun String?.trimToZero(): String {
    val v = StringUtils.trimToEmpty(this)
    return if (StringUtils.isValid(v)) v else "0"
}

//url转码
fun String.encodeUrl(): String {
   return URLEncoder.encode(this,"UTF-8")
}

//去空字符串后转为Int
fun String?.trimToInt(): Int {
    // Throws NumberFormatException when the trimmed text is not an integer, for example "abc" or
    // "1.5".
    return StringUtils.trimToEmpty(this).toInt()
}

//去空字符串后转为Long
fun String?.trimToLong(): Long {
    return StringUtils.trimToEmpty(this).toLong()
}

// 去空字符串后转为Float，转换失败则返回0
fun String?.trimToFloat(): Float {
    // Any parse failure, such as "abc", yields 0f instead of throwing.
    return try {
        StringUtils.trimToEmpty(this).toFloat()
    } catch (e: Exception) {
        0f
    }

}


// 去空字符串后转为Double，转换失败则返回0
fun String?.trimToDouble(): Double {
    return try {
        StringUtils.trimToEmpty(this).toDouble()
    } catch (e: Exception) {
        0.0
    }

}


fun Float?.trimToZero():Float {
    return this?:0f
}


fun Double?.trimToZero():Double {
    return this?:0.0
}

//如果为null，则返回0
fun Int?.trimToZero(): Int {
    return this ?: 0
}

fun Int?.trimToEmpty():String {
    // Null gives "0", not an empty string.
    return (this ?: 0) .toString()?:""
}

//转为Float，如果为null，则返回0
fun Int?.trimToFloat(): Float {
    return this?.toFloat() ?: 0f
}

//转为Double，如果为null，则返回0
fun Int?.trimToDouble(): Double {
    return this?.toDouble() ?: 0.0
}

//如果为null，则返回0
fun Long?.trimToZero(): Long {
    return this ?: 0
}

//去空字集合，如果为null，则返回空集合
fun <T> List<T>?.trimToEmpty(): List<T> {
    return this ?: mutableListOf()
}

//友好距离格式化，单位千米
fun Int?.friendlyKilometre(): String {
    // Null counts as 0, and the value is divided by 1000 before BigDecimalUtils formats it.
    return BigDecimalUtils.showNoZeroTwoFloorStr(BigDecimalUtils.div(this ?: 0, 1000.toDouble())).toString()
}

//友好距离格式化，单位千米
fun Double?.friendlyKilometre(): String {
    return BigDecimalUtils.showNoZeroTwoFloorStr(BigDecimalUtils.div(this ?: 0.0, 1000.toDouble())).toString()
}
