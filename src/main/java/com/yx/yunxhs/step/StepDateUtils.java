/*
 * Formats and parses date strings using one SimpleDateFormat per thread, setting the requested
 * pattern just before each format or parse. getDateFormat creates that per-thread instance lazily,
 * and the other methods go through it, so the last applied pattern stays on the instance between
 * calls on the same thread. The three-argument dateFormat converts between patterns by parsing to
 * epoch milliseconds with getDateMillis and then formatting those milliseconds again.
 */
package com.yx.yunxhs.step;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
class StepDateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; it keeps whatever
     * pattern was last applied on that thread.
     */
    private static ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();

    /**
     * 获取日期格式化对象
     */
    private static SimpleDateFormat getDateFormat() {
        SimpleDateFormat sdf = SIMPLE_DATE_FORMAT.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(sdf);
        }
        return sdf;
    }

    /**
     * 获取当前格式化时间
     *
     * @param destPattern 目标格式化样式
     */
    public static String getCurrentDate(String destPattern) {
        getDateFormat().applyPattern(destPattern);
        Date currDate = new Date(System.currentTimeMillis());
        return getDateFormat().format(currDate);
    }

    /**
     * 将日期转为毫秒
     *
     * @param sourceDate  原始日期
     * @param srcePattern 原格式日期
     */
    private static long getDateMillis(String sourceDate, String srcePattern) {
        getDateFormat().applyPattern(srcePattern);
        long millis = 0;
        try {
            // If parsing fails, the stack trace is printed and 0 is returned, which callers read
            // as failure.
            millis = getDateFormat().parse(sourceDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 格式化日期
     *
     * @param millis      毫秒
     * @param destPattern 目标格式化样式
     */
    private static String dateFormat(long millis, String destPattern) {
        getDateFormat().applyPattern(destPattern);
        Date currDate = new Date(millis);
        return getDateFormat().format(currDate);
    }

    /**
     * 格式化日期
     */
    private static String dateFormat(String sourceDate, String srcePattern, String destPattern) {
        long millis = getDateMillis(sourceDate, srcePattern);
        // 0 is the failure marker, so the input comes back unformatted; a source that parses to
        // exactly the epoch is also returned as given.
        if (0 == millis) {
            return sourceDate;
        }

        return dateFormat(millis, destPattern);
    }

}
