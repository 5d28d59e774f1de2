package com.yx.yunxhs.biz.health.detail.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/** The same bar chart as MyBarChart, which the screens use. */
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
