package com.yx.yunxhs.biz.health.detail.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/** A bar chart of the abnormal-event and rehabilitation record screens. */
public class MyBarChart1 extends BarChart {

    public MyBarChart1(Context context) {
        super(context);
    }

    public MyBarChart1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
