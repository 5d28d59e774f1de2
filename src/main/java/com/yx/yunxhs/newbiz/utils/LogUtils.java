/*
 * Static wrappers around android.util.Log with one fixed tag and a global on/off switch. The
 * message-only variants add the caller's stack location on a new line. The Throwable variants pass
 * the throwable through instead. When logging is off, every method returns 0 without logging.
 */
package com.yx.yunxhs.newbiz.utils;

import android.util.Log;

/**
 * log工具类
 *
 **/
public class LogUtils {
    /**
     * One static flag shared by every caller. It starts on, and setLogIsOpen changes it for the
     * whole process.
     */
    private static boolean logIsOpen = true;
    private static String tag =" ==>> " ;

    protected LogUtils() {
    }

    public static void setLogIsOpen(boolean logIsOpen) {
        LogUtils.logIsOpen = logIsOpen;
    }

    public static int v(String msg) {
        return (logIsOpen) ? Log.v(tag, msg+getStackTrace()) : 0;
    }

    public static int v(String msg, Throwable tr) {
        return (logIsOpen) ? Log.v(tag, msg, tr) : 0;
    }

    public static int d(String msg) {
        return (logIsOpen) ? Log.d(tag, msg+getStackTrace()) : 0;
    }

    public static int d(String msg, Throwable tr) {
        return (logIsOpen) ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String msg) {
        return (logIsOpen) ? Log.i(tag, msg+getStackTrace()) : 0;
    }


    private static  String getStackTrace(){

        if (Thread.currentThread().getStackTrace().length > 4) {
            // Index 4 skips the frames of the stack read itself, this helper and the public log
            // method, so the string points at the code that called LogUtils.
            return "\n"+Thread.currentThread().getStackTrace()[4].toString() ;
        }else{
            return "" ;
        }


    }


    public static int i(String msg, Throwable tr) {
        return (logIsOpen) ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String msg) {
        return (logIsOpen) ? Log.w(tag, msg+getStackTrace()) : 0;
    }

    public static int w(String msg, Throwable tr) {
        return (logIsOpen) ? Log.w(tag, msg, tr) : 0;
    }

    public static int e(String msg) {
        return (logIsOpen) ? Log.e(tag, msg+getStackTrace()) : 0;
    }

    public static int e(String msg, Throwable tr) {
        return (logIsOpen) ? Log.e(tag, msg, tr) : 0;
    }

}
