/*
 * Inflates a five-segment row, tints each segment with its own shade, and slides a progress
 * indicator along it. The segments are colored once during construction, and later calls to
 * setProgress only move the indicator by changing its horizontal constraint bias.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltatix.xlib.widgets.radius.RadiusTextView;
import com.yx.yunxhs.R;

public class FiveDegreeLayout extends ConstraintLayout {

    private ImageView currentProgressView;
    private View viewProgress;
    private LinearLayout layoutContainer;

    public FiveDegreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FiveDegreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }


    private void initView(Context context) {
        // Passing this as the root with attach set to true puts the inflated views inside this
        // layout, so the lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_five_degree, this, true);
        currentProgressView = view.findViewById(R.id.currentProgress);
        viewProgress = view.findViewById(R.id.viewProgress);
        layoutContainer = view.findViewById(R.id.layoutContainer);
        this.matchViewColor();
    }

    /**
     * Field initializers run before the constructor body, so this array is filled before initView
     * reads it in matchViewColor.
     */
    public int[] blueColors = new int[]{
            R.color.color_c2f2e3,
            R.color.color_74eac4,
            R.color.color_26daa1,
            R.color.color_02D290,
            R.color.color_00C586,
    };

    /**
     * Child i gets blueColors[i], so the container must hold only RadiusTextView children and no
     * more than five of them.
     */
    private void matchViewColor() {
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            RadiusTextView radiusTextView = (RadiusTextView) layoutContainer.getChildAt(i);
            radiusTextView.getDelegate().setBackgroundColor(layoutContainer.getContext().getResources().getColor(blueColors[i]));
        }
    }


    public void setProgress(Float progress) {//根据进度移动指示位置（满值60）
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewProgress.getLayoutParams();
        // Progress 0 gives a bias of 1 (right end), 60 gives 0 (left end) and 15 gives 0.75; a
        // null progress throws on unboxing.
        layoutParams.horizontalBias = 1.0F - (progress / 60.0F);
        // Setting the params again is what makes the view lay itself out at the new bias.
        viewProgress.setLayoutParams(layoutParams);
    }

}
