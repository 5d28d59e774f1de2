// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

/**
 * A day of the calendar: year, month counted from 1, and day of the month.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The colour and text of this day's mark, kept with the day. */
    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** The start of this day in the default time zone, in epoch milliseconds. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** The start of this day as a date, the instant of {@link #getTimeInMillis()}. */
    public java.util.Date getTime() {
        return new java.util.Date(getTimeInMillis());
    }

    /** The day as yyyyMMdd, e.g. 20240305: the key the scheme maps use. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
