/*
 * Asks the system connectivity service for the active network and reports whether it is connected;
 * a missing service or no active network counts as offline.
 */
package com.yx.yunxhs.newbiz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check.
 */
public class NetCheckUtil {

    /** True when the device has a connected network. */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
