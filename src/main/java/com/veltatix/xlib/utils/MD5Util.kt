/*
 * Hashes text as UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex digits.
 */
package com.veltatix.xlib.utils

import java.security.MessageDigest

/**
 * MD5
 */
object MD5Util {

    /**
     * 字符串(UTF-8)的MD5，32位小写十六进制
     */
    @JvmStatic
    fun md5String(str: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((str ?: "").toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xff maps negative bytes to 0-255, so each byte gives exactly two
            // digits.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
