package com.veltatix.xlib.widgets.ruler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刻度尺(整数值，从0到最大值，每格1)
 */
public class MoneySelectRuleView extends BaseRuleView {

    private OnValueChangedListener mListener;

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public MoneySelectRuleView(Context context) {
        this(context, null);
    }

    public MoneySelectRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneySelectRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxValue(int maxValue) {
        setRange(0f, maxValue, 1f, 10);
        moveTo(mCurrentValue);
    }

    public void setValue(float value) {
        moveTo(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onValueSnapped(float value) {
        if (mListener != null) {
            mListener.onValueChanged(Math.round(value));
        }
    }
}
