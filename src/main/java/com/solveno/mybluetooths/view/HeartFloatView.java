/*
 * Draws a scrolling waveform over a grid. Callers push samples through offer, which queues them
 * and starts a Timer task if none is running. On each tick the task takes one queued sample,
 * shifts the fixed-length display buffer left by one, appends the sample and requests a redraw; it
 * cancels itself once the queue is empty. The tick period and buffer length come from hz,
 * heart_speed and showSeconds, so changing those rebuilds the buffer or reschedules the task.
 * onDraw maps each buffered value in Min..Max onto the view height and draws the grid, then the
 * trace with positive samples in red and the rest in green.
 */
package com.solveno.mybluetooths.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solveno.mybluetooths.utils.LogUtils;
import com.solveno.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class HeartFloatView extends View {

    private int viewHeight = 0;
    private int viewWidth = 0;
    private Path path = new Path();
    private Paint paintRed;
    /**
     * Display buffer of showSeconds * hz samples, oldest first; with the defaults 2 * 128 gives
     * 256 slots, one per x step across the width.
     */
    private float[] showTimeDatas;
    /**
     * Samples waiting to be shifted into showTimeDatas, one per timer tick; offer adds to it from
     * any thread and HeartTask drains it on the Timer thread.
     */
    private LinkedBlockingDeque<Float> dataQueue = new LinkedBlockingDeque<>();
    private int heart_line_border;
    private int grid_row;
    private int heart_grid_border;
    private int grid_row_height;
    private int heart_grid_line_border;
    private int baseLine;
    private int Max;
    private int Min;
    private int hz;
    private float showSeconds;
    private int heartColor;
    private int heart_grid_line_color;
    private int heart_grid_border_color;
    private float heart_speed;

    /**
     * The one scheduled task, or null when the queue has drained; it is read and replaced only
     * under the view's lock.
     */
    private HeartTask heartTask = null;
    private Timer timer = new Timer();
    int w = 25;
    float width = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, w, getResources().getDisplayMetrics());

    private Paint paint = new Paint();
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(0xff00ff00);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paintRed = new Paint();
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setAntiAlias(true);
        paintRed.setColor(0xffff0000);
        paintRed.setStrokeJoin(Paint.Join.ROUND);
    }

    public HeartFloatView(Context context) {
        this(context, null);
    }

    public HeartFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性和使用
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartView);
        // The fallbacks pass through dip2px, so on a density-2 screen the 1dp default becomes
        // (int) 2.5 = 2 px.
        heart_line_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_line_border, (int) dip2px(context, 1.0f));
        grid_row = ta.getInt(R.styleable.HeartView_heart_grid_row, 5);
        heart_grid_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_border, (int) dip2px(context, 2.0f));
        grid_row_height = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_row_height, (int) dip2px(context, 10f));
        heart_grid_line_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_line_border, (int) dip2px(context, 1f));
        baseLine = ta.getInteger(R.styleable.HeartView_heart_base_line, 0);
        Max = ta.getInteger(R.styleable.HeartView_heart_max, 5);
        Min = ta.getInteger(R.styleable.HeartView_heart_min, -5);
        hz = ta.getInteger(R.styleable.HeartView_heart_hz, 128);
        showSeconds = ta.getFloat(R.styleable.HeartView_heart_show_seconds, 2);
        heartColor = ta.getColor(R.styleable.HeartView_heart_color, 0xff00ff00);
        heart_grid_line_color = ta.getColor(R.styleable.HeartView_heart_grid_line_color, Color.parseColor("#DBDBDB"));
        heart_grid_border_color = ta.getColor(R.styleable.HeartView_heart_grid_border_color, Color.parseColor("#DBDBDB"));
        heart_speed = ta.getFloat(R.styleable.HeartView_heart_speed, 1);
        ta.recycle();
        // Min and Max are checked after recycle() because a failure here throws out of the
        // constructor and the view is never created.
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
        showTimeDatas = new float[(int) (showSeconds * hz)];

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = measureHeight( heightMeasureSpec );
        viewWidth = measureWidth( widthMeasureSpec );

        // onDraw resets path before using it, so this starting point does not carry over into any
        // drawing.
        path.moveTo( 0, viewHeight );

    }

    /**
     * Converts a value in the given TypedValue unit to pixels; for example, 25 mm at an xdpi of
     * 254 gives 25 * 254 / 25.4 = 250 px. Units not listed return 0.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

    private synchronized void publishJob() {
        // One tick per sample at the scaled rate, whether or not the view has drawn yet: 1000 /
        // (128 * 1) = 7.8, cast to 7 ms. Timer rejects a period of 0, so the period is at least 1 ms.
        long mInterval = Math.max(1, (int) ( 1000.f / ( hz * heart_speed ) ));
        LogUtils.i("yield:" + mInterval);

        // A scheduled or cancelled TimerTask cannot be scheduled again, so each reschedule cancels
        // the old task and builds a new one; this also keeps two tasks from draining the queue at
        // once.
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
        }
        heartTask = new HeartTask();
        // A delay of 0 means the first queued sample is consumed at once. If recycle() has already
        // cancelled the timer, this call throws IllegalStateException.
        timer.scheduleAtFixedRate(heartTask, 0, mInterval);

    }

    /**
     * These setters only store the value; the change shows at the next redraw, not at once.
     */
    public void setGrid_row(int grid_row) {
        this.grid_row = grid_row;
    }

    public void setGrid_row_height(int grid_row_height) {
        this.grid_row_height = grid_row_height;
    }

    public void setHeartColor(int heartColor) {
        this.heartColor = heartColor;
    }

    public void setHeartGridLineColor(int heart_grid_line_color) {
        this.heart_grid_line_color = heart_grid_line_color;
    }

    public void setHeartGridBorderColor(int heart_grid_border_color) {
        this.heart_grid_border_color = heart_grid_border_color;
    }

    public void setHeartLineBorder(int heart_line_border) {
        this.heart_line_border = heart_line_border;
    }

    public void setHeartGridBorder(int heart_grid_border) {
        this.heart_grid_border = heart_grid_border;
    }

    public void setHeartGridLineBorder(int heart_grid_line_border) {
        this.heart_grid_line_border = heart_grid_line_border;
    }


    public void setHeartSpeed(float heart_speed) {
        this.heart_speed = heart_speed;
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        // Reschedules at the new rate. A speed of 0 makes the division 1000 / 0.0 = infinity,
        // which the int cast turns into Integer.MAX_VALUE ms.
        publishJob();
    }

    /**
     * Synchronized so that checking heartTask and restarting it cannot interleave with HeartTask's
     * own check-then-cancel. Otherwise a sample queued just as the task stops could sit undrained.
     */
    public synchronized void offer(float data) {
        dataQueue.offer(data);
        if (heartTask == null)
            publishJob();
    }

    /**
     * Each element goes through the single-sample offer, so the lock is taken once per sample.
     */
    public void offer(float[] data) {
        for (int i = 0; i < data.length; i++) {
            offer(data[i]);
        }
    }

    public synchronized void setData(int[] data) {
        // element-wise copy: System.arraycopy cannot convert int[] into float[]
        if (data.length <= showTimeDatas.length) {
            for (int i = 0; i < data.length; i++) {
                showTimeDatas[i] = data[i];
            }
            for (int i = data.length; i < showTimeDatas.length; i++) {
                showTimeDatas[i] = 0;
            }
        } else {
            for (int i = 0; i < showTimeDatas.length; i++) {
                showTimeDatas[i] = data[i];
            }
        }
        postInvalidate();
    }

    public synchronized void setHz(int hz) {
        this.hz = hz;
        // Replacing the array drops what was on screen and starts from zeros. For example, hz 250
        // over 2 s gives 500 slots. The timer is then restarted, because the tick period depends
        // on hz.
        showTimeDatas = new float[(int) (showSeconds * hz)];
        publishJob();
    }

    public synchronized void setMax(int max) {
        this.Max = max;
        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    public void setMin(int min) {
        Min = min;
        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    public synchronized void setShowSeconds(float showSeconds) {
        this.showSeconds = showSeconds;
        // Only the buffer length depends on showSeconds, so the running task keeps its period.
        showTimeDatas = new float[(int) (showSeconds * hz)];
    }

    public synchronized void clear() {
        // Only the displayed samples are zeroed; samples still in dataQueue keep scrolling in
        // afterwards.
        for (int i = 0; i < showTimeDatas.length; i++) {
            showTimeDatas[i] = 0;
        }
        postInvalidate();
    }

    public void setBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Number of horizontal grid lines drawn in the last onDraw; it is only logged.
     */
    int count;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        count = 0;
        // A local copy of the reference keeps the whole pass on one array even if setHz or
        // setShowSeconds swaps showTimeDatas meanwhile.
        float[] dataTmp = showTimeDatas;
        // All-int arguments select the int overload. With Min -5, Max 5, baseLine 0 and a height
        // of 400, this gives 400 - (5 / 10) * 400 = 200.
        float baseLineY = calculateY(baseLine - Min, Max - Min, viewHeight);
        for (float yTmp = baseLineY; yTmp > 0; yTmp -= grid_row_height) {
            if ((baseLineY - yTmp) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            count++;
            canvas.drawLine(0, yTmp, viewWidth, yTmp, paint);
        }

        // The downward pass starts at the baseline again, so the baseline is drawn and counted
        // twice.
        for (float y = baseLineY; y < viewHeight; y += grid_row_height) {
            if ((y - baseLineY) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            count++;
            canvas.drawLine(0, y, viewWidth, y, paint);
        }

        // Vertical lines are spaced by grid_row_height as well and radiate from the horizontal
        // centre instead of the left edge.
        int centerX = viewWidth / 2;
        for (int xTmp = centerX; xTmp < viewWidth; xTmp += grid_row_height) {

            if ((xTmp - centerX) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(xTmp, 0, xTmp, viewHeight, paint);
        }
        for (int xTmp = centerX; xTmp > 0; xTmp -= grid_row_height) {
            if ((centerX - xTmp) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth((float) 1);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth((float) 0.5);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(xTmp, 0, xTmp, viewHeight, paint);
        }

        LogUtils.i("count:" + count + " " + showTimeDatas.length );

        paint.setStrokeWidth(heart_line_border);
        paintRed.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The buffer must hold at least one sample, since slot 0 is read unconditionally. The
        // float difference selects the float overload of calculateY.
        float startY = calculateY(dataTmp[0] - Min, Max - Min, viewHeight);
        path.reset();
        path.moveTo( 0, startY );

        // Two paths share each vertex: a sample adds a line on its own colour's path and only
        // moves the pen on the other. Each segment therefore takes the colour of the sample it
        // ends at, red for values above 0 and green otherwise.
        Path p1RAd = new Path();
        p1RAd.reset();
        p1RAd.moveTo( 0, startY );

        Path p2GRe = new Path();
        p2GRe.reset();
        p2GRe.moveTo( 0, startY );

        for (int i = 0; i < dataTmp.length; i++) {
            float data = dataTmp[i];
            float xSpacing = (float) i / dataTmp.length;
            // Sample i sits at i / length of the width; for example, slot 128 of 256 on a 1080 px
            // view lands at x = 540.
            int x = (int) (xSpacing * viewWidth);
            // With Min -5, Max 5 and a height of 400, a value of 2.5 maps to 400 - (7.5 / 10) *
            // 400 = 100. Values outside Min..Max fall above or below the view.
            float y = calculateY(data - Min, Max - Min, viewHeight);
            if (data > 0) {

                paint.setColor( 0xffff0000 );
                p1RAd.lineTo( x, y );
                p2GRe.moveTo( x, y );
                canvas.drawPath( p1RAd, paint );

            } else {
                paint.setColor( 0xff00ff00 );
                p2GRe.lineTo( x, y );
                p1RAd.moveTo( x, y );
                canvas.drawPath( p2GRe, paint );

            }
        }
    }

    private int measureHeight(int heightMeasureSpec) {
        int heightSize = 0;
        // 获取它的布局模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 获取它的尚未减去内边距的宽或高
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // All three modes yield the spec's size, so wrap_content fills the space offered rather
        // than fitting any content.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // 自适应
                heightSize = sizeHeight;
                break;
            case MeasureSpec.EXACTLY:
                // 精确
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                // 自适应
                heightSize = sizeHeight;
                break;
        }
        return heightSize;
    }

    private int measureWidth(int widthMeasureSpec) {
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = sizeWidth;
                break;
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                widthSize = sizeWidth;
                break;

        }
        return widthSize;

    }

    private float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 makes the (int) casts at the call sites round to nearest; for example, 1dp
        // at density 2.75 gives 3.25, cast to 3.
        return dpValue * scale + 0.5f;
    }

    /**
     * Terminal: a cancelled Timer accepts no new tasks, so any later offer, setHz or setHeartSpeed
     * that reaches publishJob throws.
     */
    public synchronized void recycle() {
        if (heartTask != null) {
            heartTask.cancel();
        }
        timer.cancel();
    }

    private class HeartTask extends TimerTask {
        @Override
        public void run() {
            try {
                // One sample per tick, so the trace advances one slot each period.
                Float dataTmp = dataQueue.poll();
                if (dataTmp != null) {
                    float data1 = dataTmp;
                    // Shifts every slot left by one and writes the new sample into the last slot:
                    // [a, b, c] plus d becomes [b, c, d].
                    for (int i = 0; i < showTimeDatas.length; i++) {
                        if (i + 1 < showTimeDatas.length) {
                            showTimeDatas[i] = showTimeDatas[i + 1];
                        } else {
                            showTimeDatas[i] = data1;
                        }
                    }
                    postInvalidate();
                } else {
                    // The queue is checked again under the view lock because offer may have added
                    // a sample after poll returned null. heartTask is cleared only if it still
                    // points at this task, since publishJob may already have installed a
                    // replacement.
                    synchronized (HeartFloatView.this) {
                        if (dataQueue.isEmpty()) {
                            cancel();
                            if (heartTask == this) {
                                heartTask = null;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // An exception escaping run() would end the Timer thread and every task on it, so
                // it is caught and printed here.
                e.printStackTrace();
            }
        }
    }


    // 根据 v / max 的占比,计算 y 坐标应该位于画布的多少比例处
    private static float calculateY(float v, float max, int viewHeight) {
        // The axis is inverted for screen coordinates: v = 0 lands at the bottom (y = viewHeight)
        // and v = max at the top (y = 0).
        return viewHeight - (v / max) * viewHeight;
    }

    private static int calculateY(int v, int max, int viewHeight) {
        // The scaled offset is truncated to int before subtracting, so results can differ by up to
        // a pixel from the float overload.
        return viewHeight - (int) (((float) v / max) * viewHeight);
    }
}
