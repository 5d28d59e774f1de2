/*
 * setPrecent clamps the level and invalidates. start creates one endless animator whose phase
 * sweeps from 0 to 2π every 2 seconds and triggers a redraw on each frame. onDraw rebuilds a
 * closed path from the bottom-left corner, along a sine curve across the width and back down the
 * right edge, and then fills it. Detaching cancels the animator, so start must be called again
 * after the view is re-attached.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water in a glass: the view is filled from the bottom to the given share (0..1, more is drawn
 * full) with a wavy surface that moves once {@link #start} is called.
 */
public class WaveView extends View {

    private float mPercent;
    private float mPhase;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.parseColor("#5AB4F0"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setPrecent(float percent) {
        // Clamped to 0..1, e.g. 1.4 draws full and -0.2 draws nothing.
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /** Starts moving the wave; it stops when the view leaves the window. */
    public void start() {
        // Calling start while the wave is already running does nothing, so only one animator
        // drives the phase.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Clearing the field lets a later start create a new animator.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn when the view is empty or has not yet been laid out.
        if (width == 0 || height == 0 || mPercent <= 0f) {
            return;
        }
        // A full view gets a flat surface, so the wave never rises above the top edge.
        float amplitude = mPercent >= 1f ? 0f : height / 30f;
        // The level is measured from the top, e.g. height 300 at 0.25 gives 225.
        float level = height * (1f - mPercent);
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One full sine period spans the width, and the amplitude is a thirtieth of the
            // height, e.g. 10 px at height 300; the phase shifts the curve sideways as it
            // animates.
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / width + mPhase);
            mPath.lineTo(x, y);
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
