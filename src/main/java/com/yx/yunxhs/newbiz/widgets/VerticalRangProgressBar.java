/*
 * Draws a vertical gauge: a track bitmap stretched over the left half of the view, and a thumb
 * bitmap in the right half that rises as progress approaches max. setType loads the bitmap pair.
 * onMeasure and onSizeChanged derive the half width, the height and the track rectangle. onDraw
 * positions the thumb, while setProgress and setMax only store a value and request a redraw.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yx.yunxhs.R;

public class VerticalRangProgressBar extends View {

    public VerticalRangProgressBar(Context context) {
        super(context);
        init();
    }

    public VerticalRangProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalRangProgressBar(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int height;
    private int width;

    Bitmap thumbBitmap;
    Bitmap trackBitmap;
    Rect rect;
    Rect trackRect;
    int flag;

    private void init() {
        this.paint = new Paint();
    }

    /**
     * Flag 0 selects the green bitmaps and any other value the orange ones. This must run before
     * the first layout, since onSizeChanged and onDraw read thumbBitmap's height.
     */
    public void setType(int flag){
        this.flag = flag;
        if(flag == 0){
            trackBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.verticalrang_green);
            thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.thum_green);
        }else {
            trackBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.verticalrang_orange);
            thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.thum_orange);
        }
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One pixel is taken off each measured size and the width is then halved, so width serves
        // both as the track's right edge and as the thumb's left x coordinate.
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
        width/=2;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // heightCanvas is the thumb's vertical travel. For a 300-pixel-tall view, height is 299,
        // and a 20-pixel thumb gives a travel of 279. At progress 50 of 100 the thumb top lands at
        // 299 - 139.5 - 20 = 139.5, at progress 0 at 279, and at progress equal to max at 0.
        int heightCanvas = height - this.thumbBitmap.getHeight();

        canvas.drawBitmap(this.trackBitmap, null, trackRect, this.paint);
        // the marker rises from the bottom in proportion to progress / max
        canvas.drawBitmap(this.thumbBitmap, width ,(height - heightCanvas * (progress / max)) - this.thumbBitmap.getHeight(),this.paint);
    }

    int[] DEF_COLORS = new int[] {
            Color.parseColor("#00C586"),
            Color.parseColor("#26DAA1"),
            Color.parseColor("#74EAC4"),
            Color.parseColor("#C2F2E3"),
    };

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth() - 1;
        height = getMeasuredHeight() - 1;
        width/=2;
        this.rect = new Rect(0, this.thumbBitmap.getHeight()/2, width,height - this.thumbBitmap.getHeight()/2);
        // The track is inset by half a thumb height at top and bottom, so at either end of the
        // travel the thumb's centre lines up with the track's end.
        this.trackRect = new Rect(0, this.thumbBitmap.getHeight()/2, width, height - this.thumbBitmap.getHeight()/2);
    }

    private Paint paint;
    private float progress;
    /**
     * Progress is meant to lie between 0 and max; values outside that range place the thumb beyond
     * the ends of the track.
     */
    private float max = 100.0F;

    private int getTextWidth(String text) {
        Rect rect = new Rect();
        this.paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }
}
