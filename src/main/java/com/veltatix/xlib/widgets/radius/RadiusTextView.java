/*
 * An AppCompatTextView whose background comes from a RadiusViewDelegate. The delegate is built
 * from the same XML attributes after the superclass constructor and is exposed through
 * getDelegate.
 */
package com.veltatix.xlib.widgets.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角背景的TextView，背景由 getDelegate() 设置
 */
public class RadiusTextView extends AppCompatTextView {

    private final RadiusViewDelegate mDelegate;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        // Passes the theme's textViewStyle, so the view keeps standard text styling when inflated.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return mDelegate;
    }
}
