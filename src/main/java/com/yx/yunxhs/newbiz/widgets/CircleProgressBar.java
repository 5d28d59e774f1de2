/*
 * Each of the three constructors sets the maximum to 100 right after the superclass constructor,
 * so the ring is scaled to 100 whichever constructor the layout inflater or the code uses.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of {@link CircleProgressBarHeart} over a percentage: its maximum is 100.
 */
public class CircleProgressBar extends CircleProgressBarHeart {

    public CircleProgressBar(Context context) {
        super(context);
        setMaxStepNum(100);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxStepNum(100);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMaxStepNum(100);
    }
}
