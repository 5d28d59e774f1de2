/*
 * Converts between dp, sp and pixels using the display metrics of the given context's resources.
 * Each result adds 0.5 before truncating to an int.
 */
package com.solveno.mybluetooths.view;

import android.content.Context;

/**
 * dp / sp / px conversions for the current screen.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28 px. Negative inputs truncate toward zero
        // instead of rounding.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also includes the user's font size setting, so sp results grow with it and
        // dp results do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
