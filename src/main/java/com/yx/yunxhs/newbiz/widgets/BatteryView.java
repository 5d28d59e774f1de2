/*
 * Draws everything in onDraw from the padded size with a single shared Paint, switching it between
 * stroke and fill, so one colour applies to the outline, the cap and the level alike. setPower
 * clamps the value and setBatteryColor replaces the colour, and each then invalidates to trigger a
 * redraw. Until setPower is called, the battery is drawn full.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon: an outline with a cap on the right, filled from the left in proportion to the
 * power (0..100) in the colour given by {@link #setBatteryColor}.
 */
public class BatteryView extends View {

    private int mPower = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.parseColor("#00C586"));
    }

    public void setPower(int power) {
        // Clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public void setBatteryColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown colour string.
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With wrap-content the size defaults to 24 by 12 dp; resolveSize respects an exact or
        // at-most size from the parent.
        int width = resolveSize((int) (24 * density), widthMeasureSpec);
        int height = resolveSize((int) (12 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Sized on the height, so a wide view still shows a battery shape at its left.
        float bodyWidth = Math.min(w, h * 2f) * 0.9f;
        // The stroke is a tenth of the height and at least 1 px, e.g. a height of 30 gives 3.
        float stroke = Math.max(1f, h / 10f);
        float left = getPaddingLeft();
        float top = getPaddingTop();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // The outline is inset by half the stroke so its outer edge stays inside the body bounds.
        mRect.set(left + stroke / 2, top + stroke / 2, left + bodyWidth - stroke / 2, top + h - stroke / 2);
        canvas.drawRoundRect(mRect, stroke, stroke, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The cap sits just right of the body, covers the middle 40% of the height and is a tenth
        // of the body wide.
        mRect.set(left + bodyWidth, top + h * 0.3f, left + bodyWidth + bodyWidth / 10f, top + h * 0.7f);
        canvas.drawRect(mRect, mPaint);

        float inset = stroke * 2;
        float fullWidth = bodyWidth - inset * 2;
        // The fill starts two strokes in; e.g. with bodyWidth 54 and stroke 3, inset is 6,
        // fullWidth is 42, and power 50 fills 21 px.
        mRect.set(left + inset, top + inset, left + inset + fullWidth * mPower / 100f, top + h - inset);
        canvas.drawRect(mRect, mPaint);
    }
}
