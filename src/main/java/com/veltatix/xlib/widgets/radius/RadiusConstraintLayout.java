/*
 * A ConstraintLayout that passes its XML attributes to a RadiusViewDelegate. The delegate is
 * created after the superclass constructor, so its rounded background can replace one set by the
 * view's own attributes. getDelegate allows changes later.
 */
package com.veltatix.xlib.widgets.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 圆角背景的ConstraintLayout，背景由 getDelegate() 设置
 */
public class RadiusConstraintLayout extends ConstraintLayout {

    private final RadiusViewDelegate mDelegate;

    public RadiusConstraintLayout(Context context) {
        this(context, null);
    }

    public RadiusConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return mDelegate;
    }
}
