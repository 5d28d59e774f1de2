/*
 * Draws a single vertical bar whose height tracks progress against max, with an optional
 * whole-number label above its top. Sizes come from onMeasure, and setProgress stores the value
 * and schedules a redraw. setMax only stores the scale and label flag, so they take effect on the
 * next draw. The paint field draws the label text, while paintText fills the bar.
 */
package com.yx.yunxhs.common.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solveno.mybluetooths.view.DensityUtil;

/**
 *         垂直進度條
 */
public class VerticalProgressBar extends View {

    private Paint paint, paintText;
    private float max = 100;

    private boolean isShow;

    private float progress;

    private int width, height;

    public VerticalProgressBar(Context context) {
        super(context);
        init();
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paintText = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored as the last pixel coordinate, so height is the y of the bottom edge where the bar
        // starts.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
    }

    public void setMax(float max, boolean isShow) {
        this.max = max;
        this.isShow = isShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setTextSize(DensityUtil.sp2px(getContext(),14));
        paint.setColor(Color.parseColor("#151515"));
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        float textHeight = paint.descent() - paint.ascent();
        // Space left for the bar after reserving the label height and a 10dp gap, so a full bar
        // still has room for its label above it. Example: height 300, text height 19px and 10dp as
        // 30px give bgHeight 251, and progress 50 of 100 puts the top at 300 - 125.5 = 174.5.
        int bgHeight = height - (int) textHeight - DensityUtil.dp2px(getContext(),10);
        // Integer division places the bar in the middle fifth of the width: width 100 gives x from
        // 40 to 60.
        RectF rectF = new RectF(width * 2 / 5, height - (progress / max * bgHeight), width * 3 / 5, height);
        canvas.drawRoundRect(rectF, 10f, 10f, paintText);
        if (isShow) {
            // The label is centered horizontally and sits 5dp above the bar's top.
            canvas.drawText((int) progress + "", (width - getTextWidth((int) progress + " ")) / 2,
                    height - (progress / max * bgHeight) - DensityUtil.dp2px(getContext(),5), paint);
        }

        super.onDraw(canvas);
    }

    /**
     * The first color goes to the label paint and the second to the bar paint. Both must be
     * strings Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public void setColor(String colorStr, String textColorStr) {
        paint.setColor(Color.parseColor(colorStr));
        paintText.setColor(Color.parseColor(textColorStr));
        invalidate();
    }

    private int getTextWidth(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Using postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

}
