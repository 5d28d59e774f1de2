package com.yx.yunxhs.step;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步数据存储: today's step count and what StepCounter needs to carry it across sensor readings,
 * service restarts and reboots.
 */
public class StepSPHelper {

    private static final String FILE_NAME = "step_counter";
    private static final String CURRENT_STEP = "current_step";
    private static final String STEP_OFFSET = "step_offset";
    private static final String STEP_DATE = "step_date";
    private static final String LAST_SENSOR_STEP = "last_sensor_step";
    private static final String SUPPORT_STEP = "support_step";

    private StepSPHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 今日步数
     */
    public static float getCurrentStep(Context context) {
        return getPreferences(context).getFloat(CURRENT_STEP, 0f);
    }

    static void setCurrentStep(Context context, float step) {
        getPreferences(context).edit().putFloat(CURRENT_STEP, step).apply();
    }

    /**
     * Sensor total (steps since boot) at which today's count started.
     */
    static float getStepOffset(Context context) {
        return getPreferences(context).getFloat(STEP_OFFSET, 0f);
    }

    static void setStepOffset(Context context, float offset) {
        getPreferences(context).edit().putFloat(STEP_OFFSET, offset).apply();
    }

    /**
     * yyyy-MM-dd of the day the stored count belongs to; "" before the first count.
     */
    static String getStepDate(Context context) {
        return getPreferences(context).getString(STEP_DATE, "");
    }

    static void setStepDate(Context context, String date) {
        getPreferences(context).edit().putString(STEP_DATE, date).apply();
    }

    /**
     * The last sensor total seen; a smaller one means the phone was restarted.
     */
    static float getLastSensorStep(Context context) {
        return getPreferences(context).getFloat(LAST_SENSOR_STEP, 0f);
    }

    static void setLastSensorStep(Context context, float step) {
        getPreferences(context).edit().putFloat(LAST_SENSOR_STEP, step).apply();
    }

    /**
     * Whether the phone has a step counter sensor.
     */
    public static void setSupportStep(Context context, boolean support) {
        getPreferences(context).edit().putBoolean(SUPPORT_STEP, support).apply();
    }
}
