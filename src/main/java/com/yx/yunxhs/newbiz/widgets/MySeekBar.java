package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of the health evaluation whose answer can be hidden: {@link #setVisible}(false) leaves
 * only the track, without the progress fill and the thumb.
 */
public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVisible(boolean visible) {
        int alpha = visible ? 255 : 0;
        Drawable thumb = getThumb();
        if (thumb != null) {
            thumb.mutate().setAlpha(alpha);
        }
        Drawable progress = getProgressDrawable();
        if (progress instanceof LayerDrawable) {
            Drawable fill = ((LayerDrawable) progress.mutate()).findDrawableByLayerId(android.R.id.progress);
            if (fill != null) {
                fill.setAlpha(alpha);
            }
        }
        invalidate();
    }
}
