package com.yx.yunxhs.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 计步器: turns the TYPE_STEP_COUNTER total (steps since boot) into today's steps.
 * <p>
 * Today's steps = sensor total - offset, where the offset is the total at which the day began.
 * A new day (the date changed, or the midnight alarm asked to separate) starts a new offset at
 * the current total. After a reboot the sensor restarts from 0, so the offset moves back by the
 * steps already counted today and the count goes on from there.
 */
public class StepCounter implements SensorEventListener {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private final Context mContext;
    private boolean mIsSeparate;
    private boolean mIsBoot;
    private OnStepChangeListener mOnStepChangeListener;

    public StepCounter(Context context, boolean isSeparate, boolean isBoot) {
        this.mContext = context;
        this.mIsSeparate = isSeparate;
        this.mIsBoot = isBoot;
    }

    /**
     * Flags of the latest start of StepService: split the day at midnight, started after boot.
     * They are used by the next sensor reading.
     */
    public void setZeroAndBoot(boolean isSeparate, boolean isBoot) {
        this.mIsSeparate = isSeparate;
        this.mIsBoot = isBoot;
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        this.mOnStepChangeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        float sensorStep = event.values[0];
        String today = StepDateUtils.getCurrentDate(DATE_PATTERN);
        float offset = StepSPHelper.getStepOffset(mContext);
        float currentStep = StepSPHelper.getCurrentStep(mContext);

        if (mIsSeparate || !today.equals(StepSPHelper.getStepDate(mContext))) {
            // a new day starts at the current total
            offset = sensorStep;
            StepSPHelper.setStepDate(mContext, today);
            mIsSeparate = false;
        } else if (mIsBoot || sensorStep < StepSPHelper.getLastSensorStep(mContext)) {
            // the sensor began again at 0: keep the steps already counted today
            offset = sensorStep - currentStep;
            mIsBoot = false;
        }
        StepSPHelper.setStepOffset(mContext, offset);
        StepSPHelper.setLastSensorStep(mContext, sensorStep);

        float step = sensorStep - offset;
        StepSPHelper.setCurrentStep(mContext, step);
        if (mOnStepChangeListener != null) {
            mOnStepChangeListener.stepChange((int) step);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 步数变化监听
     */
    public interface OnStepChangeListener {
        void stepChange(int step);
    }
}
