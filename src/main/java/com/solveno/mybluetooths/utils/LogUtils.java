package com.solveno.mybluetooths.utils;

/**
 * The Bluetooth module's name for the app's log helper. Everything (v, d, i, w, e and
 * setLogIsOpen) is in com.yx.yunxhs.newbiz.utils.LogUtils; this name only points at it.
 */
public class LogUtils extends com.yx.yunxhs.newbiz.utils.LogUtils {

    private LogUtils() {
    }
}
