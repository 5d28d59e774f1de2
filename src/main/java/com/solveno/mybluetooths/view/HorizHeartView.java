/*
 * Draws a scrolling waveform of short samples over a grid on an Android view. Samples passed to
 * offer go into a deque. A Timer task, started by publishJob, takes one sample per tick, shifts
 * the fixed-length display buffer left by one, appends the sample and requests a redraw. The task
 * stops itself once the deque is empty. onDraw maps each buffer value from the Min..Max range onto
 * the view height. The timer task and the methods that replace or rewrite the buffer synchronize
 * on the view instance, because they run on different threads.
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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solveno.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class HorizHeartView extends View {

    /**
     * View的高度
     */
    private int viewHeight = 0;
    /**
     * View的宽度
     */
    private int viewWidth = 0;

    private Path path = new Path();

    /**
     * 数据存储
     */
    private LinkedBlockingDeque<Short> dataQueue = new LinkedBlockingDeque<>();

    /**
     * Null means no task is scheduled; offer checks this to decide whether to start one.
     */
    private HeartTask heartTask = null;

    /**
     * One Timer thread per view. After recycle cancels it, any call that reaches publishJob throws
     * IllegalStateException from scheduleAtFixedRate.
     */
    private Timer timer = new Timer();

    /* 间隔宽度 (mm) */
    int w = 25;
    /**
     * 25 mm in pixels, computed at construction from the display metrics. onMeasure divides the
     * measured width by it to size the buffer.
     */
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, w,
            getResources().getDisplayMetrics());

    private Paint paint = new Paint();
    private Paint paintRed;


    //心电线宽度
    private int heart_line_border;
    //网格行数
    private int grid_row;
    //网格border
    private int heart_grid_border;
    //网格行数最小单位 px
    private int grid_row_height;
    //网格线border
    private int heart_grid_line_border;
    /* 基线值 */
    private int baseLine;
    /* 最大值 */
    private int Max;
    /* 最小值 */
    private int Min;
    /**
     * 采样率
     */
    private int hz;
    /**
     * 显示时长
     */
    private float showSeconds;
    /**
     * 显示的数据
     */
    private int showTimeDatas[];

    //心电颜色
    private int heartColor;
    //网格颜色
    private int heart_grid_line_color;
    private int heart_grid_border_color;
    /**
     * 心电速度
     */
    private float heart_speed;


    public HorizHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizHeartView(Context context) {
        this(context, null);
    }

    /**
     * Reads the styleable attributes, validates them and allocates the display buffer as
     * showSeconds * hz slots. With the defaults, 2 s * 125 Hz gives 250 slots.
     */
    public HorizHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        paint.setStrokeJoin(Paint.Join.ROUND);


        paintRed = new Paint();
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setAntiAlias(true);
        paintRed.setColor(Color.RED);
        paintRed.setStrokeJoin(Paint.Join.ROUND);

        // attrs is null when the one-argument constructor is used; each read below then falls back
        // to the default given beside it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartView);

        heart_line_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_line_border, (int) dip2px(context, 1));
        grid_row = ta.getInt(R.styleable.HeartView_heart_grid_row, 5);
        heart_grid_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_border, (int) dip2px(context, 2));
        grid_row_height = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_row_height, (int) dip2px(context, 10));
        heart_grid_line_border = ta.getDimensionPixelSize(R.styleable.HeartView_heart_grid_line_border, (int) dip2px(context, 1));

        baseLine = ta.getInteger(R.styleable.HeartView_heart_base_line, 0);
        Max = ta.getInteger(R.styleable.HeartView_heart_max, 300);
        Min = ta.getInteger(R.styleable.HeartView_heart_min, -300);
        hz = ta.getInteger(R.styleable.HeartView_heart_hz, 125);
        showSeconds = ta.getFloat(R.styleable.HeartView_heart_show_seconds, 2);
        heartColor = ta.getColor(R.styleable.HeartView_heart_color, Color.GREEN);

        heart_grid_line_color = ta.getColor(R.styleable.HeartView_heart_grid_line_color, Color.parseColor("#DBDBDB"));
        heart_grid_border_color = ta.getColor(R.styleable.HeartView_heart_grid_border_color, Color.parseColor("#DBDBDB"));
        heart_speed = ta.getFloat(R.styleable.HeartView_heart_speed, 1);

        ta.recycle();

        // The checks come after recycle, so the TypedArray is released even when the constructor
        // throws.
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }

        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }

        // The cast truncates, so 1.5 s at 125 Hz gives 187 slots, not 187.5.
        showTimeDatas = new int[(int) (showSeconds * hz)];
    }


    /**
     * Sizes the buffer from the measured width as viewWidth * hz / width samples. For a 1000 px
     * view with width 400 px at 125 Hz, that is 125000 / 400 = 312 slots, and showSeconds becomes
     * 2.5.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);

        path.moveTo(0, viewHeight);
        float xAis = viewWidth / width;
        int size = (int) (viewWidth * hz / width);
        // The timer thread shifts this array, so the swap is done under the same lock. An
        // unchanged size keeps the current samples across repeated measure passes; a new size
        // starts from zeros.
        synchronized (this) {
            showSeconds = xAis;
            if (showTimeDatas.length != size) {
                showTimeDatas = new int[size];
            }
        }
    }


    /**
     * Cancels any previous task before scheduling a new one, so only one task drains the deque at
     * a time. A delay of 0 makes the first tick run at once. Called from offer, setHeartSpeed and
     * setHz.
     */
    private synchronized void publishJob() {
        long delay = 0;
        // Ticks per second equal hz times heart_speed, so the period in ms is 1000 / (hz *
        // heart_speed). For example, 125 Hz at speed 1 gives 8 ms. A rate above 1000 per second
        // is held at 1 ms, since Timer.scheduleAtFixedRate rejects 0. Speed 0 makes the quotient
        // infinite, and the cast yields Integer.MAX_VALUE.
        int period = Math.max(1, (int) (1000 / (hz * heart_speed)));
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
        }
        heartTask = new HeartTask();
        timer.scheduleAtFixedRate(heartTask, delay, period);
    }


    /**
     * 设置网格 单位行数
     *
     * @param g_row
     */
    public void setGrid_row(int g_row) {
        this.grid_row = g_row;
    }

    /**
     * 设置网格 单位行数高度
     *
     * @param g_r_height
     */
    public void setGrid_row_height(int g_r_height) {
        this.grid_row_height = g_r_height;
    }

    /**
     * 设置心电颜色
     *
     * @param color
     */
    public void setHeartColor(int color) {
        this.heartColor = color;
    }

    /**
     * 设置网格 line 颜色
     *
     * @param color
     */
    public void setHeartGridLineColor(int color) {
        this.heart_grid_line_color = color;
    }

    /**
     * 设置网格 border 颜色
     *
     * @param color
     */
    public void setHeartGridBorderColor(int color) {
        this.heart_grid_border_color = color;
    }

    /**
     * 设置心电线宽度
     *
     * @param px
     */
    public void setHeartLineBorder(int px) {
        this.heart_line_border = px;
    }

    /**
     * 设置网格 row border
     *
     * @param px
     */
    public void setHeartGridBorder(int px) {
        this.heart_grid_border = px;
    }

    /**
     * 设置网格 line border
     *
     * @param px
     */
    public void setHeartGridLineBorder(int px) {
        this.heart_grid_line_border = px;
    }


    /**
     * 设置心电速度
     *
     * @param heart_speed
     */
    public void setHeartSpeed(float heart_speed) {
        this.heart_speed = heart_speed;
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        // Reschedules at the new period right away. If the deque is empty, the new task cancels
        // itself on its first tick.
        publishJob();
    }

    /**
     * 接收实时数据
     *
     * @param data
     */
    public synchronized void offer(short data) {

        // A task is started only when none is running, so a burst of samples does not restart the
        // timer on every call.
        dataQueue.offer(data);
        if (heartTask == null) {
            publishJob();
        }
    }

    /**
     * 接收实时数据
     *
     * @param data
     */
    public void offer(short[] data) {
        for (int i = 0; i < data.length; i++) {
            // Each sample takes the lock separately, so the timer may consume some samples before
            // the whole array has been queued.
            offer(data[i]);
        }
    }

    /**
     * 设置显示的数据
     *
     * @param data
     */
    public synchronized void setData(int[] data) {
        // Copies into the existing buffer without resizing it. Shorter input is zero-filled at the
        // tail; longer input is cut to the buffer length, so 300 values into 250 slots keeps the
        // first 250.
        if (data.length <= showTimeDatas.length) {
            System.arraycopy(data, 0, showTimeDatas, 0, data.length);
            for (int i = data.length; i < showTimeDatas.length; i++) {
                showTimeDatas[i] = 0;
            }
        } else {
            System.arraycopy(data, 0, showTimeDatas, 0, showTimeDatas.length);
        }

        postInvalidate();
    }


    /**
     * 设置采样率
     *
     * @param hz
     */
    public synchronized void setHz(int hz) {
        this.hz = hz;
        // Reallocating discards the displayed samples. At 250 Hz and 2 s this gives 500 slots and
        // a 4 ms tick at speed 1.
        showTimeDatas = new int[(int) (this.showSeconds * this.hz)];
        publishJob();
    }


    /**
     * 设置最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        this.Max = max;
        // The check uses the current Min, and the new value is stored before the check runs.
        if (Min >= max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    /**
     * 设置最小值
     *
     * @param min
     */
    public void setMin(int min) {
        this.Min = min;
        if (min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }


    /**
     * 设置显示时长
     *
     * @param showSeconds
     */
    public synchronized void setShowSeconds(float showSeconds) {
        this.showSeconds = showSeconds;
        // Discards the displayed samples. The timer period is left unchanged, because it depends
        // only on hz and heart_speed.
        showTimeDatas = new int[(int) (this.showSeconds * this.hz)];
    }

    /**
     * 清空数据
     */
    public synchronized void clear() {
        // Only the display buffer is zeroed; samples still in the deque keep shifting in on later
        // ticks.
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

    int count;
    boolean flag;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        count = 0;
        // A local reference keeps the same array for the whole draw, even if another thread swaps
        // in a new one.
        int[] datas = showTimeDatas;


        // With Min -300, Max 300, baseline 0 and a height of 600, this gives 600 - (int)(0.5 *
        // 600) = 300, the middle of the view.
        int baseLineY = calculateY(baseLine - Min, Max - Min, viewHeight);

        for (int startX = baseLineY; startX > 0; startX -= grid_row_height) {
            if ((baseLineY - startX) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(heart_grid_border);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(heart_grid_line_border);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, startX, viewWidth, startX, paint);
        }
        // Same stepping downward from the baseline, stopping before the bottom edge.
        for (int endX = baseLineY; endX < viewHeight; endX += grid_row_height) {
            if ((endX - baseLineY) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(heart_grid_border);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(heart_grid_line_border);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, endX, viewWidth, endX, paint);
        }

        // Vertical lines are stepped out from the horizontal center in both directions, with the
        // same thick-every-grid_row rule.
        int centerX = viewWidth / 2;
        for (int startY = centerX; startY < viewWidth; startY += grid_row_height) {
            if ((startY - centerX) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(heart_grid_border);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(heart_grid_line_border);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(startY, 0, startY, viewHeight, paint);
            count++;
        }
        for (int endY = centerX; endY > 0; endY -= grid_row_height) {
            if ((centerX - endY) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(heart_grid_border);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(heart_grid_line_border);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(endY, 0, endY, viewHeight, paint);
            count++;
        }

        paint.setStrokeWidth(heart_line_border);

        paintRed.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The buffer must hold at least one slot here, or datas[0] throws. A zero-length buffer
        // comes from showSeconds * hz below 1, or from a measured width smaller than width.
        int firstY = calculateY(datas[0] - Min, Max - Min, viewHeight);
        path.reset();
        path.moveTo(0, firstY);


        Path pathRed = new Path();
        pathRed.reset();
        pathRed.moveTo(0, firstY);


        Path pathGreen = new Path();
        pathGreen.reset();
        pathGreen.moveTo(0, firstY);

        // 下标 100~200 的点画成绿色，其余画成红色
        for (int i = 0; i < datas.length; i++) {
            int endData = datas[i];
            // Spreads the slots evenly across the width, oldest at the left and newest at the
            // right. With 250 slots on 1000 px, slot 100 lands at x 400.
            int endX = (int) (((float) i / datas.length) * viewWidth);
            int endY = calculateY(endData - Min, Max - Min, viewHeight);
            if (i == 0) {
                pathRed.moveTo(endX, endY);
            } else {
                // At slot 100 the green path begins at that point. At slot 200 the red path jumps
                // to the last green point, so red resumes from there. Buffers with 100 slots or
                // fewer leave the green path empty.
                if (i == 100) {
                    pathGreen.moveTo(endX, endY);
                } else if (i == 200) {
                    pathRed.moveTo(endX, endY);
                }
            }
            if (i >= 100 && i <= 200) {
                pathGreen.lineTo(endX, endY);
            } else {
                pathRed.lineTo(endX, endY);
            }
        }
        // Both paths use the stroke width set above. Green is drawn second, so it sits on top
        // where the paths meet.
        paint.setColor(Color.RED);
        canvas.drawPath(pathRed, paint);
        paint.setColor(Color.GREEN);
        canvas.drawPath(pathGreen, paint);

    }

    /**
     * All three modes return the size carried by the spec. Under UNSPECIFIED that is whatever the
     * parent passed, which can be 0.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Same rule as measureHeight, applied to the width spec.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                result = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = specSize;
                break;
        }
        return result;
    }


    /**
     * The 0.5 lets the callers' int cast round to the nearest pixel. At density 1.5, 1 dp gives
     * 1.5 + 0.5 = 2.0, so 2 px.
     */
    private float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Stops the current task and ends the timer thread. heartTask stays non-null, so later offer
     * calls only queue samples, while setHz and setHeartSpeed would throw when they reschedule.
     */
    public synchronized void recycle() {
        if (heartTask != null)
            heartTask.cancel();
        timer.cancel();
    }

    /**
     * Each run consumes at most one sample, so the display advances at the timer rate, not at the
     * arrival rate.
     */
    private class HeartTask extends TimerTask {

        @Override
        public void run() {
            synchronized (HorizHeartView.this) {
                try {
                    // poll returns null on an empty deque instead of blocking the timer thread.
                    Short temp = dataQueue.poll();
                    if (temp != null) {
                        // 数据左移一位，新数据放在末尾
                        for (int i = 0; i < showTimeDatas.length; i++) {
                            // Shifts every slot one place left and writes the new sample into the
                            // last slot. For example, [a, b, c, d] plus e becomes [b, c, d, e].
                            int j = i + 1;
                            if (j < showTimeDatas.length) {
                                showTimeDatas[i] = showTimeDatas[j];
                            } else {
                                showTimeDatas[i] = temp;
                            }
                        }
                        postInvalidate();
                    } else {
                        // An empty deque ends this task. heartTask is cleared only if it still
                        // refers to this task, so a replacement already scheduled by publishJob is
                        // kept. The next offer then starts a new task.
                        cancel();
                        if (heartTask == this) {
                            heartTask = null;
                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps an exception from escaping run, which would end the
                    // Timer thread and stop all later ticks.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * c is the value's offset above Min and bd is the span Max - Min; the result is that fraction
     * of vH measured up from the bottom edge. For c 450, bd 600 and vH 600: 0.75 * 600 = 450, so y
     * = 150. Values outside Min..Max give y outside 0..vH.
     */
    private static int calculateY(int c, int bd, int vH) {
        float Mean = (float) c / (float) bd;
        return vH - (int) (Mean * vH);
    }

}
