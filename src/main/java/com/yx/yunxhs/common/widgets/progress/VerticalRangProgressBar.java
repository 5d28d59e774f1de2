/*
 * Paints a vertical scale of four stacked color bands with rounded outer ends in the left half of
 * the view. A launcher icon and a number mark a progress position on it. The marker's y is
 * progress as a fraction of max over the full height, measured up from the bottom. setProgress and
 * setMax each store a value and request a redraw. onMeasure must run before drawing so that width
 * and height are set.
 */
package com.yx.yunxhs.common.widgets.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yx.yunxhs.R;

public class VerticalRangProgressBar extends View {

    private Paint paint;
    private int max = 200;
    private int progress;

    private int width, height;

    public VerticalRangProgressBar(Context context) {
        super(context);
        init();
    }

    public VerticalRangProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalRangProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
    }

    /**
     * Bands are painted top to bottom in this order, each taking an equal quarter of the height.
     */
    int DEF_COLORS[] = { Color.parseColor("#00B6D0"), Color.parseColor("#0198AE"), Color.parseColor("#008396"), Color.parseColor("#007196")};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bar occupies the left half of the measured width
        int width = this.width / 2;
        paint.setColor(Color.rgb(55, 200, 255));
        for (int i = 0; i < DEF_COLORS.length; i++) {
            paint.setColor(DEF_COLORS[i]);
            // The integer arithmetic runs before the float assignment. Height 400 gives bands
            // 0-100, 100-200, 200-300 and 300-400.
            float top = i * height / DEF_COLORS.length;
            float bottom = top + height / DEF_COLORS.length;
            RectF rectF = new RectF(0, top, width, bottom);
            // The middle bands are extended down by a sixth of the height so the seams are
            // covered, and the next band is drawn over the overlap. With height 400, band 1 spans
            // 100 to 266.
            if (i == 2 || i == 1) {
                canvas.drawRect(0, top, width, bottom + height / 6, paint);
            } else {
                canvas.drawRoundRect(rectF, 10f, 10f, paint);
                // The first band's square patch covers its lower part, for example 66 to 100, so
                // only its top corners stay rounded.
                if (i == 0) {
                    canvas.drawRect(0, top + height / 6, width, bottom, paint);
                } else {
                    // The last band's patch covers its upper part, so only its bottom corners stay
                    // rounded.
                    canvas.drawRect(0, top, width, bottom - height / 6, paint);
                }
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // The text size is a third of the bar width, and the text keeps the last band color left
        // in paint.
        paint.setTextSize(width / 3);
        // The label height is scaled by max, the same as the marker.
        canvas.drawText(progress + "", (width - getTextWidth(progress + "")) / 2, height - (progress / (float) max * height) - 10, paint);
        // The icon's top-left corner sits at the bar's right edge. Progress 100 of 200 with height
        // 400 puts it at y 200.
        canvas.drawBitmap(bitmap, width, height - (progress / (float) max * height), paint);

    }

    private int getTextWidth(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

}
