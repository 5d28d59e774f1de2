// Stand-in for the OMRON blood-pressure monitor SDK (com.omron.lib, a device SDK not served by any registry): only the members this app calls.
package com.omron.lib.ohc;

import android.content.Context;

/**
 * The SDK's device manager: keeps the application context the SDK works with.
 */
public class OHQDeviceManager {

    private static Context context;

    public static synchronized void init(Context context) {
        OHQDeviceManager.context = context.getApplicationContext();
    }
}
