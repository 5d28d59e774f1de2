package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of {@link CircleProgressBarHeart} over a count against a goal (calories taken and
 * burned): the caller sets the goal with setMaxStepNum before update.
 */
public class CircleProgressBarStep extends CircleProgressBarHeart {

    public CircleProgressBarStep(Context context) {
        super(context);
    }

    public CircleProgressBarStep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBarStep(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
