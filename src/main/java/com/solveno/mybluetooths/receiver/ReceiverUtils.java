package com.solveno.mybluetooths.receiver;

import android.content.IntentFilter;

public class ReceiverUtils {

    private ReceiverUtils() {
    }

    /**
     * A filter for the module's broadcast with this action.
     */
    public static IntentFilter makeGattUpdateIntentFilter(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        return intentFilter;
    }
}
