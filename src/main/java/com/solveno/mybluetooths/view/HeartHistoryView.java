/*
 * Draws a scrolling waveform over a grid: callers push raw integer samples with offer, a
 * java.util.Timer task moves them one per tick from a queue into a fixed-length buffer, and onDraw
 * plots that buffer as line segments. onMeasure sizes the buffer from the view width and starts
 * the task; the task stops itself when the queue is empty, and the next offer restarts it. The
 * buffer, the task reference and drawcount are shared between the timer thread and callers and are
 * guarded by the view's own monitor, while drawing runs on the UI thread through postInvalidate.
 * Segments whose sample index falls inside the range given to setUnusual are drawn red.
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

public class HeartHistoryView extends View {
    
	
    private int viewHeight = 0;
    private int viewWidth = 0;
    private Path path = new Path();
    /**
     * Pending samples; offer appends to the tail and each timer tick polls at most one from the
     * head.
     */
    private LinkedBlockingDeque<Integer> dataQueue = new LinkedBlockingDeque<>();
    private HeartTask heartTask = null;
    private Timer timer = new Timer();

    /**
     * Display buffer with the oldest sample at index 0 and the newest at the end. It stays null
     * until the first measure pass allocates it.
     */
    private int[] showTimeDatas;

    int w = 25;
    int h = 10;
    /**
     * Pixel length of w millimetres, computed once at construction with the framework's
     * TypedValue.applyDimension; onMeasure treats one such span as one second of samples.
     */
    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, w, getResources().getDisplayMetrics());
    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, h, getResources().getDisplayMetrics());

    /*--------可配置参数---------*/
    private int heart_line_border;//线大小
    private int grid_row;//每格多少行
    private int heart_grid_border;//重线的大小
    private int grid_row_height;//每行高度
    private int heart_grid_line_border;//横线的大小
    private int baseLine;//基准线
    /**
     * Max and Min are replaced by grid-derived values on the first onDraw, so attribute or setter
     * values given before then only place the baseline of that first frame.
     */
    private float Max;//Y轴 最大
    private float Min;// Y轴 最小
    private float hz;//采样频率
    private float showSeconds; //显示几秒的数据
    private int heartColor;//数据线颜色
    private int heart_grid_line_color;//较轻横线颜色
    private int heart_grid_border_color;//重横线颜色
    private float heart_speed;//速度，不能小于0

    private Paint paint = new Paint();
    private Paint paintRed ;

    public HeartHistoryView(Context context) {
        this(context, null);
    }

    public HeartHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartHistoryView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paintRed = new Paint();
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setAntiAlias(true);
        paintRed.setColor(Color.RED);
        paintRed.setStrokeJoin(Paint.Join.ROUND);
        // Every attribute is read and the TypedArray recycled before the range checks below, so an
        // invalid speed or a min not below max still throws.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.HeartView);
        heart_line_border = a.getDimensionPixelSize(R.styleable.HeartView_heart_line_border, (int) dip2px(context,3));
        grid_row = a.getInt(R.styleable.HeartView_heart_grid_row, 5);
        heart_grid_border = a.getDimensionPixelSize(R.styleable.HeartView_heart_grid_border, (int) dip2px(context,2));
        grid_row_height = a.getDimensionPixelSize(R.styleable.HeartView_heart_grid_row_height, (int) dip2px(context,6));
        heart_grid_line_border = a.getDimensionPixelSize(R.styleable.HeartView_heart_grid_line_border, (int) dip2px(context,1));
        baseLine = a.getInteger(R.styleable.HeartView_heart_base_line, 0);
        Max = a.getInteger(R.styleable.HeartView_heart_max, 300);
        Min = a.getInteger(R.styleable.HeartView_heart_min, -300);
        hz = a.getInteger(R.styleable.HeartView_heart_hz, 125);
        showSeconds = a.getFloat(R.styleable.HeartView_heart_show_seconds, 2);
        heartColor = a.getColor(R.styleable.HeartView_heart_color, Color.GREEN);
        heart_grid_line_color = a.getColor(R.styleable.HeartView_heart_grid_line_color,Color.parseColor("#DBDBDB"));
        heart_grid_border_color = a.getColor(R.styleable.HeartView_heart_grid_border_color, Color.parseColor("#DBDBDB"));
        heart_speed = a.getFloat(R.styleable.HeartView_heart_speed, 1);
        a.recycle();
        if(heart_speed < 0){
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        if(Min>=Max){
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        viewWidth = measureWidth(widthMeasureSpec);

        path.moveTo(0, viewHeight);

        // For example, if width is about 315 px (xdpi 320) and the view is 1080 px wide,
        // showSeconds becomes about 3.43.
        showSeconds = viewWidth / width;

        // Equals showSeconds * hz; with the numbers above and hz 125 that is 1080 * 125 / 315,
        // truncated to 428 samples.
        int length = (int) ((viewWidth*hz)/ width);
        synchronized (this) {
            // The buffer is only reallocated when its length changes, so re-measuring at the same
            // width keeps the samples already shown.
            if (showTimeDatas == null || showTimeDatas.length != length) {
                showTimeDatas = new int[length];
            }
        }

        int rowCount = viewHeight / grid_row_height;
        LogUtils.i("显示长度：" + showSeconds + " " + showTimeDatas.length +" " + viewWidth + " " + Max);

        // The task is only started when none exists. It cancels itself once the queue runs dry, and
        // the next offer starts it again.
        if (heartTask == null) {
            publishJob();
        }
    }

    /**
     * Converts a value in the given unit to pixels; an unknown unit gives 0. For millimetres it is
     * value * xdpi / 25.4, e.g. 25 mm at xdpi 320 is about 315 px.
     */
    public static float applyDimension(int unit, float value,
                                       DisplayMetrics metrics)
    {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f/72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f/25.4f);
        }
        return 0;
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so any running task is cancelled and a new
     * one is created. The fixed-rate period is 1000 / (hz * heart_speed) ms, so the defaults give
     * 8 ms and 125 ticks per second, and each tick takes at most one queued sample. After
     * recycle() has cancelled the timer, scheduling throws
     * IllegalStateException.
     */
    private synchronized void publishJob() {
        // Math.max keeps the period at least 1 ms, as scheduleAtFixedRate rejects a zero period; a
        // rate above 1000 samples per second would otherwise truncate to 0. With heart_speed 0 the
        // division gives Infinity, which casts to Long.MAX_VALUE, so the task runs once and then
        // effectively never again.
        long yield = Math.max(1, (long) (1000 / (hz * heart_speed)));
        LogUtils.i("yield:" + yield);
        if (heartTask != null) {
            heartTask.cancel();
            heartTask = null;
        }
        heartTask = new HeartTask();
        timer.scheduleAtFixedRate(heartTask, 0, yield);
    }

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

    /**
     * Changing the speed reschedules the task at once with the new period.
     */
    public void setHeartSpeed(float heart_speed) {
        this.heart_speed = heart_speed;
        if(heart_speed < 0){
            throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
        }
        publishJob();
    }

    public synchronized void offer(int data) {
        dataQueue.offer(data);
        // The task cancels itself once the queue runs dry, so the next offer restarts it; before
        // the first measure pass there is no buffer yet and onMeasure starts it.
        if (heartTask == null && showTimeDatas != null) {
            publishJob();
        }
    }

    /**
     * Each sample goes through the synchronized single offer, so the lock is taken per sample and
     * the restart check runs for each one.
     */
    public void offer(int[] datas) {
        for (int i = 0; i < datas.length; i++) {
            offer(datas[i]);
        }
    }

    /**
     * Needs the buffer from onMeasure. Shorter input is copied to the front and the rest zeroed,
     * e.g. 100 values into a 428-slot buffer fill 0..99 and clear 100..427; longer input is cut to
     * the buffer length.
     */
    public synchronized void setData(int[] datas) {
        if (datas.length <= showTimeDatas.length) {
            System.arraycopy(datas, 0, showTimeDatas, 0, datas.length);

            for (int i = datas.length; i < showTimeDatas.length; i++) {
                showTimeDatas[i] = 0;
            }
        } else {
            System.arraycopy(datas, 0, showTimeDatas, 0, showTimeDatas.length);
        }
        postInvalidate();
    }

    public synchronized void setHz(int hz) {
        this.hz = hz;
        // The buffer is replaced, dropping everything shown; before the first measure showSeconds
        // is still the attribute value, e.g. 2 * 250 Hz gives 500 slots.
        showTimeDatas = new int[(int) (showSeconds*hz)];
        publishJob();
    }

    /**
     * Only the ordering against Min is checked; on failure the new Max has already been stored.
     */
    public synchronized void setMax(int max) {
        this.Max = max;
        if(Min>=Max){
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    public void setMin(int min) {
        Min = min;
        if(Min>=Max){
            throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
        }
    }

    public synchronized void setShowSeconds(float showSeconds) {
        this.showSeconds = showSeconds;
        // The task is not restarted, and the next measure pass recomputes showSeconds from the
        // width and may replace this buffer again.
        showTimeDatas = new int[(int) (showSeconds*hz)];
    }

    public synchronized void clear() {
        for (int i = 0; i < showTimeDatas.length; i++) {
            showTimeDatas[i] = 0;
        }
        postInvalidate();
    }

    /* 设置基线*/
    public void setBaseLine(int baseLine){
        this.baseLine = baseLine;
    }

    /* 设置异常区间，区间内的数据线画成红色*/
    public void setUnusual(int start, int end) {
        // Both branches end up offset by the buffer length: after the first draw the offset is
        // added here, before it the first draw adds it. onDraw then tests drawcount + i against
        // the shifted bounds, which amounts to testing the sample's index counted from when the
        // queue last started.
        this.start = flag ? start + showTimeDatas.length : start;
        this.end = flag ? end + showTimeDatas.length : end;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    int count = 0;
    float firstY ;
    float firstData;

    int[] showDatas;

    boolean flag;

    int start;
    int end;

    int Topcount;
    int Bottomcount;

    int baseY;
    int centerX;

    int drawcount;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        count = 0;
        // The array reference is captured once, so the loop works on one array even if setHz or
        // setShowSeconds swap the buffer.
        showDatas =showTimeDatas;

        // With the defaults (baseLine 0, Max 300, Min -300) and a 300 px tall view, this is 300 -
        // (int)(300 / 600 * 300) = 150, the vertical middle.
        baseY = (int) calculateY(baseLine - Min, Max - Min, viewHeight);
        // Lines run upward from the baseline every grid_row_height px; every grid_row-th line,
        // counting the baseline as 0, is drawn as a heavier border line.
        for (int i = baseY; i > 0; i -= grid_row_height) {
            if ((baseY - i) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, i, viewWidth, i, paint);
            Topcount++;

        }
        for (int i = baseY; i < viewHeight; i += grid_row_height) {
            if ((i-baseY) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext(), 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(0, i, viewWidth, i, paint);
            Bottomcount++;
        }
        // Only on the first frame: each grid row above and below the baseline becomes 0.1 units,
        // e.g. 9 upward and 9 downward lines give Max 0.9 and Min -0.9. The unusual range is
        // shifted here to match the drawcount + i test below.
        if(flag!=true){
            flag = true;
            Max = Topcount*0.1f;
            Min = - Bottomcount*0.1f;
            baseY = 0;
            start = start + showTimeDatas.length;
            end = end + showTimeDatas.length;
        }

        // Vertical lines start at the horizontal centre and go out in both directions, with the
        // same heavy-every-grid_row rule.
        centerX = viewWidth / 2;
        for (int i = centerX; i < viewWidth; i += grid_row_height) {
            if ((i - centerX ) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext() , 1));
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(DensityUtil.px2dp(getContext() , 0.5f));
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(i, 0, i, viewHeight, paint);
        }
        for (int i = centerX; i > 0; i -= grid_row_height) {
            if ((centerX - i) / grid_row_height % grid_row == 0) {
                paint.setStrokeWidth(1);
                paint.setColor(heart_grid_border_color);
            } else {
                paint.setStrokeWidth(0.5f);
                paint.setColor(heart_grid_line_color);
            }
            canvas.drawLine(i, 0, i, viewHeight, paint);
        }

        paint.setStrokeWidth(heart_line_border);
        paint.setColor(Color.GREEN);
        paintRed.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float firstData1 = this.showDatas[0];
        firstData = firstData1;
        // A raw sample is scaled as (raw - 2048) * 3.516 / 1000, so 2048 maps to 0 and 2348 maps
        // to about 1.055 before Min is subtracted.
        firstY =calculateY(((firstData1 - 2048) * 3.516f / 1000) - Min, Max - Min, viewHeight);

        path.reset();
        path.moveTo(0, firstY);
        Path paths = new Path();
        paths.reset();
        paths.moveTo(0,firstY);
        Path pathRed = new Path();
        pathRed.reset();
        pathRed.moveTo(0,firstY);
        for (int i = 1; i < this.showDatas.length; i++) {
            int r1 = this.showDatas[(i - 1)];
            value = this.showDatas[i];
            // Segment i joins samples i - 1 and i; x is the index's share of the view width plus a
            // 6 dp offset, e.g. i = 214 of 428 in a 1080 px view lands at 540 px plus the offset.
            x1 = (int) ((i - 1.0f) / this.showDatas.length * viewWidth + DensityUtil.dp2px(getContext(), 6));
            y1 = calculateY(((r1 - 2048) * 3.516f / 1000) - Min, Max - Min, viewHeight);
            x = (int) (i * 1.0f / this.showDatas.length * viewWidth + DensityUtil.dp2px(getContext(), 6));
            y = calculateY((value - 2048) * 3.516f / 1000 - Min, Max - Min, viewHeight);

            // Segment i is red when start < drawcount + i < end. After k ticks, buffer slot i
            // holds the sample with zero-based index k + i - length, so with the shifted bounds
            // this means start < index < end; start 10, end 20 colours segments ending at samples
            // 11 to 19.
            if((drawcount +i )>start && (drawcount +i )<end){
                paint.setColor(Color.RED);
                canvas.drawLine( x1, y1,x,y, paint);
            }else {
                paint.setColor(Color.GREEN);
                canvas.drawLine( x1, y1,x,y, paint);
            }

        }


    }

    float value;
    float x ;
    float y ;
    float x1;
    float y1;
    /**
     * Stops the running task and the timer thread; this view's Timer cannot schedule work
     * afterwards, so publishJob would throw.
     */
    public synchronized void recycle() {
        if (heartTask != null) {
            heartTask.cancel();
        }
        timer.cancel();
    }

    /**
     * Maps a value offset from the bottom of the range to a y pixel: 0 gives viewHeight, the full
     * range gives 0, and half of it gives viewHeight / 2.
     */
    private static float calculateY(float value, float Max, int viewHeight) {
        return (viewHeight - (int) (value / Max * viewHeight));
    }

    private class HeartTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread and holds the same monitor as offer, setData and
            // publishJob, so the buffer is never reallocated mid-shift.
            synchronized (HeartHistoryView.this) {
            try {
                Integer data = dataQueue.poll();
                 if (data != null) {
                    // Shifts every slot one place toward index 0, discarding the oldest, and
                    // writes the new sample into the last slot.
                    for (int i = 0; i < showTimeDatas.length; i++) {
                        if (i + 1 < showTimeDatas.length)
                            showTimeDatas[i] = showTimeDatas[i + 1];
                        else {
                            showTimeDatas[i] = data;
                        }
                    }
                     // Counts samples shifted in since the queue last ran dry; onDraw uses it to
                     // locate the unusual range.
                     drawcount ++ ;
                    postInvalidate();
                } else {
                    cancel();
                    // publishJob may already have installed a newer task, so the reference is only
                    // cleared when it still points to this one; drawcount restarts with the next
                    // stream.
                    if (heartTask == this) {
                        heartTask = null;
                    }
                        drawcount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * Each measure mode returns the spec's size, so wrap_content takes the whole space the parent
     * offers; measureWidth below does the same.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.EXACTLY:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            default:
                specSize = 0;
        }
        return specSize;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.AT_MOST:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            case MeasureSpec.EXACTLY:
                specSize = MeasureSpec.getSize(measureSpec);
                break;
            default:
                specSize = 0;
        }
        return specSize;
    }

    /**
     * The added 0.5 rounds to the nearest pixel when callers cast to int, e.g. 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    private float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

}
