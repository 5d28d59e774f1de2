package com.veltatix.xlib.widgets.ruler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刻度尺(浮点值)
 */
public class RuleView extends BaseRuleView {

    private OnValueChangedListener mListener;

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param minValue     最小值
     * @param maxValue     最大值
     * @param currentValue 当前值
     * @param perValue     每一小格的值
     * @param perCount     每个长刻度之间的格数
     */
    public void setValue(float minValue, float maxValue, float currentValue, float perValue, int perCount) {
        setRange(minValue, maxValue, perValue, perCount);
        moveTo(currentValue);
    }

    public void setCurrentValue(float currentValue) {
        moveTo(currentValue);
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onValueSnapped(float value) {
        if (mListener != null) {
            mListener.onValueChanged(value);
        }
    }
}
