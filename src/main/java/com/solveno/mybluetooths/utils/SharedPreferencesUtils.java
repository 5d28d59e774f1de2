/*
 * Reads, writes and removes string values in one private preferences file, named once, so every
 * caller sees the same store. Each call opens the file through the application context. Writes go
 * through apply(): the in-memory value changes at once and the disk write happens in the
 * background.
 */
package com.solveno.mybluetooths.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept by the Bluetooth module, e.g. the history pointer "count" and "ECGAddress".
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "mybluetooths";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() returns before the disk write ends, but a getString right after already sees the
        // new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned when the key is absent, including after clearOne.
        return getPreferences(context).getString(key, defValue);
    }

    public static void clearOne(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
