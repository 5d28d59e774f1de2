/*
 * Builds a rounded-rectangle GradientDrawable from a fill color, a corner radius and a stroke, and
 * sets it as the view's background. Values are read from XML at construction. setBackgroundColor
 * changes the fill and builds a new drawable.
 */
package com.veltatix.xlib.widgets.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.veltatix.xlib.R;

/**
 * 圆角View的背景：底色、圆角与描边(xml 属性 rv_backgroundColor、rv_radius、rv_strokeWidth、rv_strokeColor)。
 * xml 未设这些属性时不改动View原有的背景。
 */
public class RadiusViewDelegate {

    private final View mView;
    private int mBackgroundColor;
    private float mRadius;
    private int mStrokeWidth;
    private int mStrokeColor;

    public RadiusViewDelegate(View view, Context context, AttributeSet attrs) {
        mView = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        // Only a fill color or a stroke width triggers a background; a radius or stroke color
        // alone is stored but not applied until setBackgroundColor runs.
        boolean hasShape = ta.hasValue(R.styleable.RadiusView_rv_backgroundColor)
                || ta.hasValue(R.styleable.RadiusView_rv_strokeWidth);
        // Unset values default to 0, which means a transparent color and a zero radius or width.
        mBackgroundColor = ta.getColor(R.styleable.RadiusView_rv_backgroundColor, 0);
        mRadius = ta.getDimension(R.styleable.RadiusView_rv_radius, 0f);
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.RadiusView_rv_strokeWidth, 0);
        mStrokeColor = ta.getColor(R.styleable.RadiusView_rv_strokeColor, 0);
        ta.recycle();
        if (hasShape) {
            init();
        }
    }

    public RadiusViewDelegate setBackgroundColor(int color) {
        mBackgroundColor = color;
        // Always rebuilds, so it replaces the view's background even when XML set none of these
        // attributes.
        init();
        return this;
    }

    /**
     * 按当前设置生成背景
     */
    private void init() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mBackgroundColor);
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
