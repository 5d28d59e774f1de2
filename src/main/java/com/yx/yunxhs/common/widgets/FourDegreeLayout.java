package com.yx.yunxhs.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yx.yunxhs.R;

/**
 * A four-step coloured scale (relaxed below 20, normal 20-39, medium 40-69, high 70-100) with an
 * indicator placed by a 0-100 progress value.
 */
public class FourDegreeLayout extends ConstraintLayout {

    private View viewProgress;
    private LinearLayout layoutContainer;

    /**
     * One palette per scale: 0 body fatigue, 1 mental pressure; one colour per step.
     */
    private final int[][] colors = new int[][]{
            {R.color.color_four_degree_green_1, R.color.color_four_degree_green_2,
                    R.color.color_four_degree_green_3, R.color.color_four_degree_green_4},
            {R.color.color_four_degree_orange_1, R.color.color_four_degree_orange_2,
                    R.color.color_four_degree_orange_3, R.color.color_four_degree_orange_4},
    };

    public FourDegreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FourDegreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_four_degree, this, true);
        viewProgress = view.findViewById(R.id.viewProgress);
        layoutContainer = view.findViewById(R.id.layoutContainer);
        selectColor(0);
    }

    /**
     * Colours the steps with palette index (0 or 1).
     */
    public void selectColor(int index) {
        int[] palette = colors[index];
        for (int i = 0; i < layoutContainer.getChildCount() && i < palette.length; i++) {
            layoutContainer.getChildAt(i).setBackgroundColor(getResources().getColor(palette[i]));
        }
    }

    /**
     * Moves the indicator: 0 at the left end, 100 at the right end.
     */
    public void setProgress(int progress) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewProgress.getLayoutParams();
        layoutParams.horizontalBias = Math.max(0, Math.min(100, progress)) / 100.0F;
        viewProgress.setLayoutParams(layoutParams);
    }
}
