package com.solveno.mybluetooths.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类: dates as the app shows and sends them, in the phone's time zone.
 */
public class NowTimeUtils {

    private NowTimeUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 今天, yyyy-MM-dd
     */
    public static String getToday() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * yyyy-MM-dd of a date
     */
    public static String getDay(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * yyyy-MM-dd of a time in milliseconds
     */
    public static String getDay(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /**
     * The 15th of this month, yyyy-MM-15, the date the month's plan is asked for.
     */
    public static String getCurrent15() {
        return format("yyyy-MM", new Date()) + "-15";
    }

    /**
     * 时:分, HH:mm
     */
    public static String getHourMinute(long time) {
        return format("HH:mm", new Date(time));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getFormat(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    /**
     * The day of the month, dd
     */
    public static String getFormatDay(long time) {
        return format("dd", new Date(time));
    }

    /**
     * The date picked in a date picker, yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * 昨天, yyyy.MM.dd
     */
    public static String getYestodayPoint() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format("yyyy.MM.dd", calendar.getTime());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Milliseconds of midnight of a yyyy-MM-dd date.
     */
    public static long getLongYYMMMDD(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day).getTime();
    }

    /**
     * Milliseconds of a yyyy-MM-dd HH:mm:ss time; the fields need no leading zeros, e.g.
     * "2023-5-7 3:04:5".
     */
    public static long getLong(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
    }

    /**
     * A chart label: yyyy-MM-dd becomes MM-dd; null when the text is no such date.
     */
    public static String formatMonthDay(String day) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
            return format("MM-dd", date);
        } catch (ParseException e) {
            return null;
        }
    }
}
