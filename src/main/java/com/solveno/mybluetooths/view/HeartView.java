/*
 * Draws a scrolling waveform over a grid from integer samples that callers push in. offer() queues
 * samples, and a java.util.Timer task takes one per tick, shifts the fixed-size display buffer
 * left, appends the sample and posts a redraw. The task cancels itself when the queue empties, and
 * the next offer() schedules a new one. onDraw lays out horizontal rows around a baseline and
 * vertical lines out from the centre. On its first pass it derives the vertical range, baseline
 * and buffer length from those grid counts, then plots every buffered sample across the width. The
 * view's own lock guards the buffer, which the timer thread, the setters and onDraw all share;
 * recycle() stops the timer and forces that first-pass layout again.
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

import com.solveno.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Samples are plain ints. The plotting in onDraw puts 2048 on the baseline and treats zero as an
 * empty slot drawn on the bottom edge.
 */
public class HeartView extends View {
    private int viewHeight = 0;
    private int viewWidth = 0;
    private Path path = new Path();
    private Paint paint = new Paint();
    private Paint paintRed;
    /**
     * Samples waiting to be shown. offer fills it on the caller's thread and HeartTask drains it
     * one per tick, so it grows while the view is stopped.
     */
    private LinkedBlockingDeque<Integer> dataQueue = new LinkedBlockingDeque<>();
    /**
     * The scheduled task, or null when none is running. offer treats null as the signal to
     * schedule one, and HeartTask sets it back to null once the queue is drained.
     */
    private HeartTask heartTask = null;
    private Timer timer = new Timer();
    int w = 25;
    int h = 10;
    /**
     * Field initializers run after the View super constructor returns, so getResources() is
     * available here; these convert 25 mm and 10 mm to pixels.
     */
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, w, getResources().getDisplayMetrics());
    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, h, getResources().getDisplayMetrics());
    /**
     * On-screen samples, oldest at index 0 and newest at the end. It stays null until the first
     * onDraw, setHz or setShowSeconds allocates it.
     */
    private int[] showTimeDatas;
    private int heart_line_border;
    private int grid_row;
    private int heart_grid_border;
    private int grid_row_height;
    private int heart_grid_line_border;
    private float hz;
    private float showSeconds;
    private int baseLine;
    /**
     * Vertical range in plot units. onDraw's first pass replaces the attribute values with
     * grid-derived ones, so the attribute scale only shapes the first frame.
     */
    private float Max;
    private float Min;

    public HeartView(Context context) {
        this(context, null);
    }

    public HeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here with null attributes and style 0. Each attribute falls
     * back to a default when absent, for example five rows per heavy grid line and 125 samples per
     * second.
     */
    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#00C586"));
        paint.setStrokeJoin(Paint.Join.ROUND);

        paintRed = new Paint();
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setAntiAlias(true);
        paintRed.setColor(Color.RED);
        paintRed.setStrokeJoin(Paint.Join.ROUND);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartView);
        // dip defaults go through dip2px, which rounds to the nearest pixel before the int cast.
        heart_line_border = typedArray.getDimensionPixelSize(R.styleable.HeartView_heart_line_border, (int) dip2px(context, 1));
        grid_row = typedArray.getInt(R.styleable.HeartView_heart_grid_row, 5);
        heart_grid_border = typedArray.getDimensionPixelSize(R.styleable.HeartView_heart_grid_border, (int) dip2px(context, 2));
        grid_row_height = typedArray.getDimensionPixelSize(R.styleable.HeartView_heart_grid_row_height, (int) dip2px(context, (float) 5.5));
        heart_grid_line_border = typedArray.getDimensionPixelSize(R.styleable.HeartView_heart_grid_line_border, (int) dip2px(context, 1));
        baseLine = typedArray.getInteger(R.styleable.HeartView_heart_base_line, 2048);
        Max = typedArray.getInteger(R.styleable.HeartView_heart_max, 4096);
        Min = typedArray.getInteger(R.styleable.HeartView_heart_min, 0);
        hz = typedArray.getInteger(R.styleable.HeartView_heart_hz, 125);
        showSeconds = typedArray.getFloat(R.styleable.HeartView_heart_show_seconds, 2);
        heartColor = typedArray.getColor(R.styleable.HeartView_heart_color, Color.parseColor("#00C586"));
        heart_grid_line_color = typedArray.getColor(R.styleable.HeartView_heart_grid_line_color, Color.parseColor("#BBBBBB"));
        heart_grid_border_color = typedArray.getColor(R.styleable.HeartView_heart_grid_border_color, Color.parseColor("#777777"));
        heart_speed = typedArray.getFloat(R.styleable.HeartView_heart_speed, 1);

        typedArray.recycle();
        // Both checks run after recycle(), so the TypedArray is released even when construction
        // throws.
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }

        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);
        path.moveTo(0, viewHeight);
    }

    /**
     * 单位转换
     *
     * @param unit
     * @param value
     * @param metrics
     * @return
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        // Scales by the factor for the unit, e.g. 25 mm at an xdpi of 254 gives 25 × 254 / 25.4 =
        // 250 px. Units not listed return 0.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);

            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;

            case TypedValue.COMPLEX_UNIT_PX:
                return value;

            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);

            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;

            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
        }
        return 0;
    }

    private synchronized void publishJob() {
        // Cancelling first keeps at most one task per view draining the queue.
        if (heartTask != null) {
            this.heartTask.cancel();
            this.heartTask = null;
        }
        // Speed 0 makes 8 / 0 infinite, which casts to Long.MAX_VALUE, so the task runs once and
        // then effectively never again; speed 10 gives 0.8, which is raised to the 1 ms floor.
        this.heartTask = new HeartTask();
        // Runs with no initial delay and a period of 8 ms divided by heart_speed, so at speed 1 at
        // most 1000 / 8 = 125 samples are consumed per second, which matches the default heart_hz of 125.
        timer.scheduleAtFixedRate(this.heartTask, 0, Math.max(1L, (long) (8 / heart_speed)));
    }


    /**
     * These setters only store the value; the change shows at the next invalidate, which the timer
     * posts after each consumed sample.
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

    public void setHeartGridLineColor(int heartGridLineColor) {
        this.heart_grid_line_color = heartGridLineColor;
    }

    public void setHeartGridBorderColor(int heartGridBorderColor) {
        this.heart_grid_border_color = heartGridBorderColor;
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

    /**
     * Restarts the task at the new period even when the queue is empty; the new task then cancels
     * itself on its first empty poll.
     */
    public void setHeartSpeed(float heart_speed) {
        this.heart_speed = heart_speed;
        if (heart_speed < 0) {
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        publishJob();
    }

    /**
     * Schedules only when no task exists, since a running task keeps polling until the queue is
     * empty and then clears heartTask itself.
     */
    public synchronized void offer(int data) {
        dataQueue.offer(data);
        if (this.heartTask == null) {
            this.publishJob();
        }
    }


    /**
     * Each sample goes through offer separately, taking the lock once per element; a null array
     * throws NullPointerException.
     */
    public void offer(int[] data) {
        for (int i = 0; i < data.length; i++) {
            this.offer(data[i]);
        }
    }

    /**
     * 安全显示数据的方式
     *
     * @param show
     */
    public synchronized void setData(int[] show) {
        // Until the buffer exists (no draw and no setHz or setShowSeconds yet) the data is
        // dropped.
        if (showTimeDatas == null) {
            return;
        }
        // A shorter input fills the front and zeroes the rest, e.g. 100 values into 125 slots zero
        // slots 100 to 124. A longer input keeps only its first showTimeDatas.length values.
        if (show.length <= showTimeDatas.length) {
            System.arraycopy(show, 0, showTimeDatas, 0, show.length);
            for (int i = show.length; i < showTimeDatas.length; i++) {
                showTimeDatas[i] = 0;
            }
        } else {
            System.arraycopy(show, 0, showTimeDatas, 0, showTimeDatas.length);
        }
        this.postInvalidate();
    }

    public synchronized void setHz(int hz) {
        // hz only sets how many samples fit on screen, since the tick period comes from
        // heart_speed alone. The empty buffer has showSeconds × hz slots, e.g. 2 s at 250 Hz gives
        // 500.
        this.hz = hz;
        showTimeDatas = new int[(int) (showSeconds * this.hz)];
        publishJob();
    }

    public synchronized void setMax(int max) {
        // Keeps Min strictly below Max, as the constructor does. After the first draw these bounds
        // are in plot units, where one grid row is 0.1.
        this.Max = max;
        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    public void setMin(int min) {
        this.Min = min;
        if (Min >= Max) {
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }


    public synchronized void setShowSeconds(float showSeconds) {
        // Before the first draw, onDraw replaces this value and the buffer with ones derived from
        // the vertical grid lines.
        this.showSeconds = showSeconds;
        // Only resizes and empties the buffer. The running task keeps its current rate.
        showTimeDatas = new int[(int) (this.showSeconds * hz)];
    }


    /**
     * Zeroed slots map to Min, so the trace becomes a flat line on the bottom edge until new
     * samples scroll in.
     */
    public synchronized void clear() {
        if (showTimeDatas == null) {
            return;
        }
        for (int i = 0; i < showTimeDatas.length; i++) {
            showTimeDatas[i] = 0;
        }
        this.postInvalidate();
    }

    /**
     * baseLine only feeds the baseY calculation, while samples are always centred on 2048. A value
     * set after the first draw moves the horizontal grid without moving the trace.
     */
    public void setBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }

    public void setUnusual(int start, int end) {
        this.start = start;
        this.end = end;
        int size = dataQueue.size();

    }

    int end;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * False until onDraw derives the scale and buffer from the grid; recycle() clears it so the
     * next draw does that again.
     */
    boolean flag;
    float firstY;

    /**
     * 真正的数据点
     */
    float x;
    float y;
    float value;
    /**
     * 中心点的y
     */
    int baseY;
    /**
     * 中心点的x
     */
    int centerX;

    int start;
    /**
     * 一屏的竖条个数
     */
    int count;
    /**
     * 基线以上的横线个数
     */
    int Topcount;
    /**
     * 基线以下的横线个数
     */
    int Bottomcount;

    private int heartColor;
    private int heart_grid_line_color;
    private int heart_grid_border_color;
    /**
     * 速度
     */
    private float heart_speed;
    /**
     * Set in onDraw to the same array as showTimeDatas, not a copy.
     */
    int[] showDatas;
    float firstData;

    /**
     * 这里需要得到中点
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算基线
        count = 0;
        // Topcount and Bottomcount both include the baseline row, and count includes the centre
        // line twice; the first-pass scale below builds on these counts.
        Topcount = 0;
        Bottomcount = 0;
        // With the defaults baseLine 2048, Min 0, Max 4096 and a 400 px view: 2048 / 4096 × 400 =
        // 200, so baseY = 400 − 200 = 200.
        this.baseY = (int) calculateY((baseLine - Min), (Max - Min), viewHeight);

        //上半部分基线：
        for (int launch = this.baseY; launch > 0; launch -= grid_row_height) {

            // Row index from the baseline; with grid_row 5, rows 0, 5 and 10 get the heavier
            // border stroke and colour. grid_row_height must be positive or these loops never
            // advance.
            int tt = (this.baseY - launch) / grid_row_height;
            //只支持：1 solid
            if (tt % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), (float) 0.5));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, launch, viewWidth, launch, paint);
            Topcount++;
        }

        //下半部分基线
        for (int launch = this.baseY; launch < viewHeight; launch += grid_row_height) {

            // Same pattern counted downward, so heavy lines sit symmetrically about the baseline.
            int tt = (launch - this.baseY) / grid_row_height;
            //只支持：1 solid
            if (tt % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), (float) 0.5));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, launch, viewWidth, launch, paint);
            Bottomcount++;
        }

        // Vertical lines go outward from the horizontal centre, so a heavy line always marks the
        // middle.
        this.centerX = viewWidth / 2;
        //画上中间部分
        for (float launch = this.centerX; launch < viewWidth; launch += grid_row_height) {

            // With grid_row_height 10 and width 100, this loop draws at 50 to 90 (5 lines) and the
            // next at 50 down to 10 (5 lines), so count is 10.
            int t = (int) ((launch - this.centerX) / grid_row_height);
            //只支持：1 solid
            if (t % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
                count++;
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), (float) 0.5));
                paint.setColor(heart_grid_line_color);
                count++;

            }

            canvas.drawLine(launch, 0, launch, viewHeight, paint);
        }


        //画上中间部分
        for (int launch = this.centerX; launch > 0; launch -= grid_row_height) {

            int tt = (this.centerX - launch) / grid_row_height;
            //只支持：1 solid
            if (tt % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
                count++;
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), (float) 0.5));
                paint.setColor(heart_grid_line_color);
                count++;

            }
            canvas.drawLine(launch, 0, launch, viewHeight, paint);

        }


        // Each horizontal row becomes 0.1 units: 20 rows above and 20 below give Max 2.0 and Min
        // −2.0, and with baseLine 0 later frames centre baseY. Each of the count − 1 distinct
        // vertical lines stands for 0.04 s, so count 26 gives 1.0 s and 125 slots at 125 Hz. The
        // new buffer discards samples already shown.
        if (!flag) {
            flag = true;
            Max = Topcount * 0.1f;
            Min = -(Bottomcount * 0.1f);
            baseLine = 0;
            showSeconds = (count - 1) * 0.04f;
            this.showTimeDatas = new int[(int) (showSeconds * hz)];
        }


        // Only a reference; the timer cannot shift it mid-draw because both hold the view's lock.
        this.showDatas = this.showTimeDatas;
        paint.setStrokeWidth(this.heart_line_border);
        paintRed.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        // The start point skips the zero check used in the loop and sits at x 0, while the first
        // loop point sits 6 dp to the right.
        firstData = this.showDatas[0];
        firstY = calculateY(((firstData - 2048) * 3.516f / 1000) - Min, Max - Min, viewHeight);
        path.reset();
        path.moveTo(0, firstY);


        Path path1 = new Path();
        path1.reset();
        path1.moveTo(0, firstY);

        Path wavePath = new Path();
        wavePath.reset();
        wavePath.moveTo(0, firstY);

        for (int i = 0; i < showDatas.length; i++) {

            value = showDatas[i];
            float point;
            // Zero marks an empty or cleared slot and plots at Min, the bottom edge.
            if (value == 0) {
                point = Min;
            } else {
                // 2048 maps to 0, the baseline after the first pass; 2332 gives 284 × 3.516 / 1000
                // ≈ 0.998, about ten 0.1-unit rows above it.
                point = (value - 2048) * 3.516f / 1000;
            }

            // Slots spread evenly over the width, shifted right by 6 dp; 125 slots on a 1000 px
            // view step by 8 px.
            x = (int) ((((float) i / (float) showDatas.length) * viewWidth) + DensityUtil.dp2px(getContext(), 6));

            //因为x的轴是先从左向右画的
            y = calculateY(point - Min, Max - Min, viewHeight);
            wavePath.lineTo(x, y);
        }

        paint.setColor(Color.RED);
        canvas.drawPath(path1, paint);
        // Stroked at the heart_line_border width set above.
        paint.setColor(heartColor);
        canvas.drawPath(wavePath, paint);
    }

    /**
     * 计算出当前y坐标的位置，先将百分比算出来，然后计算y坐标的值
     */
    private static float calculateY(float value, float area, int height) {
        //y坐标是向下的，所以在他的基础上相反
        return height - (int) (value / area * height);
    }


    /**
     * 私有方法获取控件的高度，先读出数据类型，再读出数据值
     * <p>
     * EXACTLY:一般是设置了明确的值或者是MATCH_PARENT
     * AT_MOST:表示子布局限制在一个最大值内，一般为WARP_CONTENT
     * UNSPECIFIED:表示子布局想要多大就多大，很少使用
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        //提取出类型
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int result = MeasureSpec.getSize(heightMeasureSpec);
        // All three modes return the spec's size, so wrap_content takes the whole offered space
        // rather than a content-based size.
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Same rule as measureHeight, for the width.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int result = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 私有方法实现把dip的单位转换成px（像素）
     * 也是之后调用writeView的时候或者中间有用到了画笔的时候需要进行单位转换
     *
     * @param context
     * @param dipValue
     * @return
     */
    private float dip2px(Context context, float dipValue) {
        // Adding 0.5 makes the callers' int cast round to nearest: 5.5 dp at density 3 gives 17.0,
        // so 17 px, and 1 dp at density 2.75 gives 3.25, so 3 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }


    /**
     * 停止
     */
    public synchronized void recycle() {
        // timer.cancel() ends the Timer permanently. Scheduling on it again throws
        // IllegalStateException, so a new Timer replaces it.
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
        }
        timer.cancel();
        timer = new Timer();
        // Clearing flag makes the next draw re-derive scale and buffer from the grid, and emptying
        // the queue keeps old samples out of the next task.
        flag = false;
        showTimeDatas = new int[(int) (showSeconds * hz)];
        dataQueue.clear();
    }

    //控制器
    boolean isStop;

    /**
     * 图播定时器
     */
    private class HeartTask extends TimerTask {
        @Override
        public void run() {
            // Holds the view's lock so a shift never overlaps onDraw, setData, clear or a buffer
            // reallocation.
            synchronized (HeartView.this) {
            try {
                // While stopped, the task keeps ticking without polling, so samples pile up and
                // heartTask stays set; start() resumes draining that backlog.
                if (!isStop && showTimeDatas != null) {
                    Integer data = dataQueue.poll();
                    if (data != null && showTimeDatas != null) {
                        // Moves every slot one place left and puts the new sample last, e.g. [a,
                        // b, c] with d becomes [b, c, d].
                        for (int i = 0; i < showTimeDatas.length; i++) {
                            int i1 = i + 1;
                            if (i1 < showTimeDatas.length) {
                                showTimeDatas[i] = showTimeDatas[i1];
                            } else {
                                showTimeDatas[i] = data;
                            }
                        }
                        HeartView.this.postInvalidate();
                    } else {
                        // An empty queue ends this task. heartTask is cleared only if it still
                        // points here, since publishJob may have scheduled a replacement.
                        HeartTask.this.cancel();
                        if (HeartView.this.heartTask == HeartTask.this) {
                            HeartView.this.heartTask = null;
                        }
                    }
                }
            } catch (Exception e) {
                // Catching here keeps the Timer alive, since an uncaught exception in a TimerTask
                // ends the Timer's thread and cancels it.
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * Pauses consumption without cancelling the task; HeartTask checks this flag on every tick.
     */
    public void stop() {
        isStop = true;
    }

    public void start() {
        isStop = false;
    }
}
