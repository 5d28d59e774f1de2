package com.yx.yunxhs.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Checks resident identity card numbers.
 */
object JudgeIdCard {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * True for the shape of a card number: 15 digits, or 17 digits followed by a digit or X.
     */
    fun isCard(idCard: String): Boolean {
        return Regex("^(\\d{15}|\\d{17}[\\dXx])$").matches(idCard)
    }

    /**
     * True for a valid card number: the right shape, a real birth date, and for 18 characters a
     * matching check character.
     */
    fun isShenFen(idCard: String): Boolean {
        if (!isCard(idCard)) return false
        val birthday = if (idCard.length == 15) "19" + idCard.substring(6, 12) else idCard.substring(6, 14)
        if (!isDate(birthday)) return false
        if (idCard.length == 15) return true
        var sum = 0
        for (i in 0 until 17) {
            sum += (idCard[i] - '0') * WEIGHTS[i]
        }
        return CHECK_CODES[sum % 11] == idCard[17].uppercaseChar()
    }

    private fun isDate(yyyyMMdd: String): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        format.isLenient = false
        return try {
            format.parse(yyyyMMdd) != null
        } catch (e: ParseException) {
            false
        }
    }
}
