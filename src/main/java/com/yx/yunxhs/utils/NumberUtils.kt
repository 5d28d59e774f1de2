package com.yx.yunxhs.utils

object NumberUtils {

    private const val DIGITS = "零一二三四五六七八九"
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTION_UNITS = arrayOf("", "万", "亿")

    /**
     * Writes a whole number in Chinese numerals: 3 gives 三, 10 gives 十, 12 gives 十二, 20 gives
     * 二十, 105 gives 一百零五.
     */
    fun arabicNumToChineseNum(num: Int): String {
        if (num == 0) return DIGITS[0].toString()
        val result = StringBuilder()
        var rest = num
        var section = 0
        var needZero = false
        while (rest > 0) {
            val part = rest % 10000
            if (part != 0) {
                var text = sectionToChinese(part) + SECTION_UNITS[section]
                if (needZero) text += DIGITS[0]
                result.insert(0, text)
            }
            // A gap of zeros below the next section, e.g. 10005 = 一万零五.
            needZero = part in 1..999 || (part == 0 && result.isNotEmpty())
            rest /= 10000
            section++
        }
        var text = result.toString()
        // 10..19 are written 十, 十一 ... rather than 一十, 一十一.
        if (num in 10..19) text = text.substring(1)
        return text
    }

    /** 1..9999 without the section unit. */
    private fun sectionToChinese(part: Int): String {
        val text = StringBuilder()
        var rest = part
        var unit = 0
        var zero = false
        while (rest > 0) {
            val digit = rest % 10
            if (digit == 0) {
                if (text.isNotEmpty() && !zero) {
                    text.insert(0, DIGITS[0])
                    zero = true
                }
            } else {
                text.insert(0, DIGITS[digit].toString() + UNITS[unit])
                zero = false
            }
            rest /= 10
            unit++
        }
        return text.toString()
    }
}
