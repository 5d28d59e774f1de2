/*
 * Builds the option lists used for date and time choices and converts between millisecond
 * timestamps and display strings. initTimeData fills the shared lists by appending to them without
 * clearing, so it should run once before any list is read. Formatting passes through
 * TimeUtils.millis2String with fixed patterns. String timestamps are parsed by transTime, which
 * turns invalid or non-numeric text into 0.
 */
package com.yx.yunxhs.biz.mine.completion

import com.blankj.utilcode.util.TimeUtils
import com.veltatix.xlib.utils.StringUtils
import java.util.Calendar
import java.util.Locale

object TimeDataUtils {

    //年份
    val years = ArrayList<String>()
    //月份
    val monthes = ArrayList<String>()
    //每个月最多的天数
    val days28 = ArrayList<String>()
    /**
     * Each daysNN list holds "1" up to NN, one list for each possible month length.
     */
    val days29 = ArrayList<String>()
    val days30 = ArrayList<String>()
    val days31 = ArrayList<String>()
    //小时
    val hours = ArrayList<Int>()
    //分钟
    val minites = ArrayList<Int>()

    /**
     * 初始化时间数据
     */
    fun initTimeData() {
        val calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
        //当前年份
        val currentYear = calendar.get(Calendar.YEAR)

        // The range includes the current year, so the list holds currentYear - 1899 entries.
        for (year in 1900..currentYear) {
            years.add(year.toString())
        }

        for (moth in 1..12) {
            monthes.add(moth.toString())
        }

        for (hour in 0..23) {
            hours.add(hour)
        }

        for (minite in 0..59) {
            minites.add(minite)
        }

        // A day goes into every list long enough to hold it, so day 29 lands in days29, days30 and
        // days31.
        for (day in 1..31) {
            if (day <= 28) days28.add(day.toString())
            if (day <= 29) days29.add(day.toString())
            if (day <= 30) days30.add(day.toString())
            if (day <= 31) days31.add(day.toString())
        }
    }

    /**
     * 返回友好格式的时间 08：05
     */
    fun getFriendlyTime(timeStamp: String?): String {
        // Invalid input returns the placeholder before any parsing is tried.
        if (StringUtils.isInvalid(timeStamp)) {
            return "--:--"
        }

        // The timestamp is epoch milliseconds as text. If it cannot be parsed it becomes 0, which
        // formats as the epoch in the device zone, for example 08:00 at UTC+8.
        return TimeUtils.millis2String(transTime(timeStamp), "HH:mm")
    }

    /**
     * @des 转时间戳
     */
    private fun transTime(timeStamp: String?): Long {
        return try {
            if (StringUtils.isInvalid(timeStamp))
                0
            else
                timeStamp?.toLong() ?: 0
        } catch (e: Exception) {
            // The exception is only printed, and the caller receives 0.
            e.printStackTrace()
            0
        }
    }

    /**
     * 根据时分获取时间戳
     */
    fun getTimeStamp(time: String): Long {
        // A fixed date is prefixed so that only the hour and minute vary. The time must be "HH:mm"
        // to fit TimeUtils' default "yyyy-MM-dd HH:mm:ss" pattern, so "08:05" parses as 08:05:00
        // on that day.
        return TimeUtils.string2Millis("2020-01-01 $time:00");
    }

    /**
     * 格式化字符串时间短时间
     */
    fun getFrindlyStringTime(millis: Long): String {
        return TimeUtils.millis2String(millis)
    }

    /**
     * 格式化字符串时间短时间
     */
    fun getHHMM(millis: Long): String {
        return TimeUtils.millis2String(millis, "HH:mm")
    }

    /**
     * 格式化字符串时间短时间
     */
    fun getFrindlyStringDay(millis: Long): String {
        return TimeUtils.millis2String(millis, "yyyy-MM-dd")
    }

    /**
     * 格式化字符串时间短时间
     */
    fun getFrindlyStringDay(year: Int, month: Int, day: Int): String {
        // The month and day are zero-padded by hand while the year is not, so month 3 and day 7
        // give "-03-07".
        return year.toString() + "-" +
                (if (month < 10) "0$month" else "${month}") + "-" +
                (if (day < 10) "0$day" else "${day}")
    }

    /**
     * 格式化为 月-日
     */
    fun getFrindlyStringDay2(millis: Long): String {
        return TimeUtils.millis2String(millis, "MM-dd")
    }

}
