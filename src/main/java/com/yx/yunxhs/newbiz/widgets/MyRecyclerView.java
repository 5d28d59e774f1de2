/*
 * A RecyclerView subclass that adds no behaviour: its three constructors only pass their arguments
 * to RecyclerView, so it works in layouts and code exactly like the base class.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The list of the abnormal-event screens. */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
