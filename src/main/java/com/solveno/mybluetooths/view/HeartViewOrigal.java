/*
 * Draws a scrolling waveform over a grid in an Android View. Samples passed to offer wait in a
 * queue. A Timer task takes one sample per period, shifts the display buffer left, appends the
 * sample and requests a redraw; it stops itself when the queue is empty, and the next offer starts
 * a new one. onMeasure sizes the buffer at one second per 25 mm of width at the sampling rate, and
 * onDraw draws a grid around the baseline row and the centre column, then plots the buffer scaled
 * to its own range. The view's monitor guards the buffer that the timer thread, the setters and
 * onDraw share, and recycle stops the timer.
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
import com.solveno.mybluetooths.utils.MathUtil;
import com.solveno.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

/** 
 * 心电波形视图
 */
public class HeartViewOrigal extends View {
	private int viewHeight = 0;
	private int viewWidth = 0;
	private Path path=new Path();
	/**
	 * Pending samples; the timer task removes one from the head on each run, so samples appear in
	 * the order they were offered.
	 */
	private LinkedBlockingDeque<Integer> dataQueue=new LinkedBlockingDeque<Integer>();
	/**
	 * The task that is currently scheduled, or null when none is running; offer uses null as the
	 * signal to schedule a new one.
	 */
	private HeartTask heartTask=null;
	private Timer timer=new Timer();						//用于一个固定的间隔
	int w=25;
	/**
	 * Converts 25 mm to pixels with the device's xdpi; onMeasure treats each such span as one
	 * second of trace, so at 254 dpi it is 250 px.
	 */
	float width=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 25, getResources().getDisplayMetrics());
	private int heart_line_border;							//波形的边框
	private int heart_grid_line_border;						//网格的边框
	private int heart_grid_border_color;					//网格的边框颜色
	private int heart_grid_line_color;						//网格的颜色
	private int heartColor;									//波形的颜色
	private int grid_row;									//每隔几条加深的分界线
	private int grid_row_height;							//行高
	private int baseLine;									//基准值
	private int heart_grid_border;						//中央加深的宽度
	private float heart_speed;							//展示速度
	private Paint paint=new Paint();
	private Paint paintRed;
	int baseY;
	/**
	 * Display ring of samples, oldest at index 0 and newest at the end; its length is samples per
	 * second times seconds shown.
	 */
	private int[] showTimeDatas;							//放在时间序列的数据
	int[] showDatas;
	int count;
	private int Max;										//最大值
	private int Min;										//最小值
	private int hz;											//采样率
	private float showSeconds;								//显示的秒数
	boolean flag;
	public HeartViewOrigal(Context context) {
		this(context, null);
	}

	public HeartViewOrigal(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the attributes with dip-based defaults, then rejects a negative speed or a min that is
	 * not below max, so the later divisions by Max - Min never see zero or a negative range.
	 */
	public HeartViewOrigal(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.GREEN);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paintRed=new Paint();
		paintRed.setStyle(Paint.Style.STROKE);
		paintRed.setAntiAlias(true);
		paintRed.setColor(Color.RED);
		paintRed.setStrokeJoin(Paint.Join.ROUND);
		int defHeartLineBorder =(int) dip2px(context, 1);
		int defHeartGridLine =(int) dip2px(context, 2);
		TypedArray heartViewOrigal = context.obtainStyledAttributes(attrs, R.styleable.HeartView);
		heart_line_border = heartViewOrigal.getDimensionPixelSize(R.styleable.HeartView_heart_line_border, defHeartLineBorder);			//曲线边框
		grid_row = heartViewOrigal.getInt(R.styleable.HeartView_heart_grid_row, 5);
		heart_grid_border= heartViewOrigal.getDimensionPixelSize(R.styleable.HeartView_heart_grid_border, defHeartGridLine);
		grid_row_height = heartViewOrigal.getDimensionPixelSize(R.styleable.HeartView_heart_grid_row_height, (int) dip2px(context, 10));
		heart_grid_line_border=heartViewOrigal.getDimensionPixelSize(R.styleable.HeartView_heart_grid_line_border,(int) dip2px(context, 1));
		baseLine=heartViewOrigal.getInteger(R.styleable.HeartView_heart_base_line, 2048);
		Max=heartViewOrigal.getInteger(R.styleable.HeartView_heart_max, 4096);
		Min=heartViewOrigal.getInteger(R.styleable.HeartView_heart_min, 0);
		hz=heartViewOrigal.getInteger(R.styleable.HeartView_heart_hz, 125);
		showSeconds=heartViewOrigal.getFloat(R.styleable.HeartView_heart_show_seconds, 2f);
		heartColor=heartViewOrigal.getColor(R.styleable.HeartView_heart_color, Color.GREEN);
		heart_grid_line_color=heartViewOrigal.getColor(R.styleable.HeartView_heart_grid_line_color, Color.parseColor("#DBDBDB"));
		heart_grid_border_color=heartViewOrigal.getColor(R.styleable.HeartView_heart_grid_border_color, Color.parseColor("#DBDBDB"));
		heart_speed=heartViewOrigal.getFloat(R.styleable.HeartView_heart_speed, 1);
		heartViewOrigal.recycle();
		if(heart_speed<0) {
			throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
		}
		if(Min>=Max) {
			throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = measureHeight(heightMeasureSpec);
		viewWidth = measureWidth(widthMeasureSpec);
		path.moveTo(0, viewHeight);
		// Buffer length is seconds shown times samples per second. For example, with 25 mm = 250
		// px, a 1000 px wide view shows 4 s, and at 125 Hz that is 500 samples. A zero width gives
		// an empty buffer. The trace is kept when a measure pass leaves the length unchanged.
		int size=(int) (viewWidth*hz/width);
		// The timer thread shifts this array under the same monitor, so replacing it here cannot
		// race with a shift in progress.
		synchronized (this) {
			//可以展现的个数
			showSeconds = viewWidth/width;
			if(showTimeDatas==null||showTimeDatas.length!=size) {
				showTimeDatas=new int[size];
			}
		}

		LogUtils.i("显示长度："+showSeconds+" "+showTimeDatas.length);

	}

	/**
	 * Converts a value in the given unit to pixels; physical units use xdpi, so 25 mm at 254 dpi
	 * gives 250. Any unit not listed returns 0.
	 */
	public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX: //px是传入的单位
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT: //磅，1/72英寸
                return value * metrics.xdpi * (1.0f/72);
            case TypedValue.COMPLEX_UNIT_IN: //英寸，xdpi屏幕分辨率
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM: //毫米，xdpi屏幕分辨率
                return value * metrics.xdpi * (1.0f/25.4f);
        }
        return 0;
    }

	/** 
	 * 发布任务
	 */
	private synchronized void publishJob() {
		// The lower bound of 1 ms keeps very high rates valid; a speed of 0 divides to infinity,
		// which casts to Long.MAX_VALUE, so the task runs once and then practically never again.
		long yield = Math.max(1L, (long) (1000f / (hz * heart_speed)));		//按采样率和速度计算间隔
		LogUtils.i("yield:" + yield);
		// The old task is cancelled first so that only one task shifts the buffer at a time; a
		// Timer that recycle has cancelled throws IllegalStateException here.
		if(heartTask!=null) {
			heartTask.cancel();
			heartTask=null;
		}
		heartTask=new HeartTask();
		// The period is 1000 / (hz * heart_speed) ms, one sample per run; 125 Hz at speed 1 gives 8 ms.
		timer.scheduleAtFixedRate(heartTask, 0, yield);
	}
	/**
	 * 设置每隔几格加深一条线
	 * 
	 * @param grid_row
	 */
	public void setGrid_row(int grid_row) {
		this.grid_row = grid_row;
	}
	/**
	 * 设置网格每行的高度
	 * 
	 * @param grid_row_height
	 */
	public void setGrid_row_height(int grid_row_height) {
		this.grid_row_height = grid_row_height;
	}
	/**
	 * 设置曲线的颜色
	 * 
	 * @param heartColor
	 */
	public void setHeartColor(int heartColor) {
		this.heartColor = heartColor;
	}
	/**
	 * 设置小格子的颜色
	 * 
	 * @param heart_grid_line_color
	 */
	public void setHeartGridLineColor(int heart_grid_line_color) {
		this.heart_grid_line_color = heart_grid_line_color;
	}
	/**
	* 设置中央纵横线的颜色
	* 
	* @param heart_grid_border_color
	*/
	public void setHeartGridBorderColor(int heart_grid_border_color) {
		this.heart_grid_border_color = heart_grid_border_color;
	}
	/**
	 * 设置曲线的边框
	 * 
	 * @param heart_line_border
	 */
	public void setHeartLineBorder(int heart_line_border) {
		this.heart_line_border = heart_line_border;
	}
	/**
	 * 设置中央纵横线的宽度
	 * 
	 * @param heart_grid_border
	 */
	public void setHeartGridBorder(int heart_grid_border) {
		this.heart_grid_border = heart_grid_border;
	}
	/**
	 * 设置小格子的宽度
	 * 
	 * @param heart_grid_line_border
	 */
	public void setHeartGridLineBorder(int heart_grid_line_border) {
		this.heart_grid_line_border = heart_grid_line_border;
	}
	/**
	 * 设置曲线的速度
	 * @param heart_speed
	 */
	public void setHeartSpeed(float heart_speed) {
		this.heart_speed = heart_speed;
		// The check runs before publishJob, so a negative speed throws without rescheduling the
		// running task.
		if(heart_speed<0) {
			throw new RuntimeException("Attributes heart_speed Can Not < 0 ");
		}
		 
		publishJob();
	}
	/**
	 * 添加数据
	 * 
	 * @param data
	 */
	public synchronized void offer(int data) {
		dataQueue.offer(data);
		// The task sets heartTask to null when it drains the queue, so the first sample after a
		// pause restarts playback.
		if(heartTask==null) {
			publishJob();
		}
		

		
		
	}
	/**
	 * 添加一组数据值
	 * 
	 * @param datas
	 */
	public  void offer(int[] datas) {
		
		// Each element takes the lock on its own, so the timer can consume samples while the array
		// is still being queued; a null array throws NullPointerException.
		for (int i = 0; i < datas.length; i++) {
			offer(datas[i]);
		}
	}
	public synchronized void setData(int[] datas) {
		// Replaces the whole trace in one step: with a 500-sample buffer, 300 values fill indices
		// 0 to 299 and the rest are zeroed, while 800 values keep only the first 500.
		if(datas.length<=showTimeDatas.length) {
			System.arraycopy(datas, 0, showTimeDatas, 0, datas.length);
			for (int i = datas.length; i < showTimeDatas.length; i++) {
				showTimeDatas[i]=0;
			}
		}else {
			System.arraycopy(datas, 0, showTimeDatas, 0, showTimeDatas.length);
		}
		this.postInvalidate();
	}
	
	public synchronized void setHz(int hz) {
		this.hz=hz;
		// The new array starts at zero, so the visible trace is dropped; 4 seconds at 250 Hz gives
		// 1000 samples. The next measure pass recomputes the length from the width.
		showTimeDatas=new int[(int) (showSeconds*hz)];
		publishJob();
	}
	
	public synchronized void setMax(int max) {
		Max = max;
		// Max is stored before the check, so a rejected value stays in the field when the
		// exception is thrown.
		if(Min>=Max) {
			throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
		}
	}
	public void setMin(int min) {
		Min = min;
		if(Min>=Max) {
			throw new RuntimeException("Attributes heart_min Can Not >= heart_max ");
		}
	}
	
	public synchronized void setShowSeconds(float showSeconds) {
		this.showSeconds = showSeconds;
		// The next onMeasure sets showSeconds back to viewWidth / width and may resize the buffer
		// again.
		showTimeDatas=new int[(int) (showSeconds*hz)];
	}
	public synchronized void clear() {
		// Only the visible buffer is zeroed; samples still queued keep playing in after the clear.
		for (int i = 0; i < showTimeDatas.length; i++) {
			showTimeDatas[i]=0;
		}
		this.postInvalidate();
	}
	
    /**
     * 设置基准值
     * @param baseLine
     */
    public void setBaseLine(int baseLine) { this.baseLine = baseLine;}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 return super.onTouchEvent(event);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		count=0;
		// Same array, not a copy; the lock held by onDraw keeps the timer from shifting it while
		// the trace is built.
		showDatas=showTimeDatas;
		// The grid is anchored at the baseline: baseline 2048 in the range 0 to 4096 on a 400 px
		// view gives baseY = 200.
		baseY = calculateY(baseLine-Min, Max-Min,viewHeight);
		// Lines go up from the baseline in steps of grid_row_height, which must be positive or the
		// loop never ends.
		for (int y = baseY; y > 0; y=y-grid_row_height) {
			// Every grid_row-th line from the baseline is a major line: with 5 rows of 10 px, the
			// lines at baseY, baseY - 50 and so on use the border colour and the heavier stroke.
			if ((baseY-y) /grid_row_height % grid_row == 0) {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),1));
				paint.setColor(heart_grid_border_color);
			} else {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),0.5f));
				paint.setColor( heart_grid_line_color);
			}
			canvas.drawLine(0, y, viewWidth, y, paint);

		}
		for (int y = baseY; y < viewHeight; y=y+grid_row_height) {
			if ((y-baseY) /grid_row_height % grid_row == 0) {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),1));
				paint.setColor(heart_grid_border_color);
			} else {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),0.5f));
				paint.setColor( heart_grid_line_color);
			}
			canvas.drawLine(0, y, viewWidth, y, paint);

		}
		centerX=viewWidth/2;
		// Vertical lines start at the centre column and go right, then left; count tallies them
		// for the log only.
		for (int x = centerX; x < viewWidth; x=x+grid_row_height) {
			if ((x-centerX) /grid_row_height % grid_row == 0) {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),1));
				paint.setColor(heart_grid_border_color);
			} else {
				paint.setStrokeWidth(DensityUtil.px2dp(getContext(),0.5f));
				paint.setColor( heart_grid_line_color);
			}
			canvas.drawLine(x, 0, x, viewHeight, paint);
			count++;
		}
		for (int x = centerX; x > 0; x=x-grid_row_height) {
			if ((centerX-x) /grid_row_height % grid_row == 0) {
				paint.setStrokeWidth(1);
				paint.setColor(heart_grid_border_color);
			} else {
				paint.setStrokeWidth(0.5f);
				paint.setColor( heart_grid_line_color);
			}
			canvas.drawLine(x, 0, x, viewHeight, paint);
			count++;
		}
		LogUtils.i("count:"+count+" "+showTimeDatas.length);
		
		paint.setStrokeWidth(heart_line_border);
		paintRed.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The trace below uses its own range, so these values and path only set starting points
		// and do not shape the plotted line.
		firstData = showDatas[0];
		firstY = calculateY(firstData - Min, Max-Min, viewHeight);
		
		path.reset();
		path.moveTo(0, firstY);
		
		Path path2=new Path();
		path2.reset();
		path2.moveTo(0, firstY);
		
		Path path3=new Path();
		path3.reset();
		path3.moveTo(0, firstY);
		// The buffer must hold at least one sample, or showDatas[0] above throws; a zero-width
		// view gives an empty buffer.
		int[] maxMinValue = MathUtil.getMaxMinValue(showDatas);
		// Padding by 100 on each side keeps a margin above and below the peaks and makes the
		// divisor at least 200, so a flat trace never divides by zero.
		int max=maxMinValue[0]+100;
		int min=maxMinValue[1]-100;
		for (int i = 0; i < showDatas.length; i++) {
			value = showDatas[i];
			float f= i;
			// Samples spread evenly over the width: with 500 samples on 1000 px, sample 250 lands
			// at x = 500.
			x = (int) (f/showDatas.length * viewWidth);
			y = calculateY(value-min, max-min,viewHeight);
			// Samples 100 to 200 form a separate green segment and the rest are drawn red; at i ==
			// 200 path2 restarts at that point, so the red line resumes where the green one ends.
			if(i==0) {
				path2.moveTo(x, y);
			}else if(i==100) {
				path3.moveTo(x, y);
			}else if(i==200) {
				path2.moveTo(x, y);
			}
			if(i>=100&&i<=200) {
				path3.lineTo(x, y);
			}else {
				path2.lineTo(x, y);
			}
			
		}
		// Both paths use the stroke width heart_line_border set above.
		paint.setColor(Color.RED);
		canvas.drawPath(path2, paint);
		paint.setColor(Color.GREEN);
		canvas.drawPath(path3, paint);
		
	}

	/**
	 * Scratch values for onDraw, kept as fields and only touched under the view's lock.
	 */
	int x;
	int value;
	int y;
	int firstY;
	int firstData;
	int centerX;

	/**
	 * Runs on the Timer's own thread and moves one queued sample into the display buffer per
	 * period.
	 */
	private class HeartTask extends TimerTask {

		@Override
		public void run() {
			// Locks the view, which is the monitor of the synchronized setters and onDraw, so the
			// shift cannot interleave with a redraw or a resize.
			synchronized (HeartViewOrigal.this) {
			try {
				Integer poll = dataQueue.poll();
				if(poll!=null) {
					// Shifts left by one and puts the new sample in the last slot: [a, b, c] with
					// d becomes [b, c, d].
					for (int i = 0; i < showTimeDatas.length; i++) {
						int next = i + 1;
						if (next < showTimeDatas.length) {	//不是最后一位数据，位置前移
							showTimeDatas[i] = showTimeDatas[next];
						} else {							//最后一位数据放入循环展示的数列
							showTimeDatas[i] = poll;
						}
					}
					HeartViewOrigal.this.postInvalidate();
				}else {
					// Clears heartTask only if it still points to this task, so a newer task
					// scheduled by publishJob is kept.
					cancel();
					if(heartTask==this) {
						heartTask=null;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			
		}
		
	}
	
	/** 
	    * 计算View的高度 
	    *  
	    * @param measureSpec 
	    * @return 
	    */  
	   private int measureHeight(int measureSpec) {  
	       int result = 0;  
	       int specMode = MeasureSpec.getMode(measureSpec);  
	       int specSize = MeasureSpec.getSize(measureSpec);  
	       // Every mode returns the spec size, so wrap_content takes all the space offered, and an
	       // UNSPECIFIED spec gives whatever size it carries.
	       switch (specMode) {  
	       case MeasureSpec.AT_MOST:  
	           result = specSize;  
	           break;  
	       case MeasureSpec.EXACTLY:  // match_parent , accurate  
	           result = MeasureSpec.getSize(measureSpec);  
	           break;  
	       case MeasureSpec.UNSPECIFIED:  
	           result = specSize;  
	           break;  
	       }  
	       return result;  
	   }  
	 
	   /** 
	    * 计算View的宽度 
	    *  
	    * @param measureSpec
	    * @return 
	    */  
	   private int measureWidth(int measureSpec) {  
	       int result = 0;  
	       int specMode = MeasureSpec.getMode(measureSpec);// 得到具体的测量模式  
	       int specSize = MeasureSpec.getSize(measureSpec);// 得到具体的尺寸  
	       switch (specMode) {// 根据具体测量模式进行修改  
	       case MeasureSpec.AT_MOST: // wrap_content  
	           result = specSize;  
	           break;  
	       case MeasureSpec.EXACTLY: // match_parent , accurate  
	           result = MeasureSpec.getSize(measureSpec);  
	           break;  
	       case MeasureSpec.UNSPECIFIED:  
	           result = specSize;  
	           break;  
	       }  
	       return result;  
	   }  
	   private float dip2px(Context context, float dip) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        // Adding 0.5 makes the int casts at the call sites round to the nearest pixel: 1 dp at
	        // density 2.75 gives 3.25, which becomes 3.
	        return dip * scale + 0.5f;
	    }
	   /**
	    * 销毁 
	    */
	public synchronized void recycle() {
		// Cancelling the Timer as well stops its thread; the view cannot play data again after
		// this, because a cancelled Timer accepts no new tasks.
		if(heartTask!=null) {
			heartTask.cancel();
		}
		timer.cancel();
		
	}
    /**
     * 计算y的坐标(Android 的Y坐标是自上而下的)
     * @param data
     *            数据(相对最小值)
     * @param deltaData
     *            数据的范围
     * @param h
     *            控件的高度
     */
    private  static int calculateY(int data,int deltaData,int h) {
        // Maps data relative to the minimum onto screen y, which grows downwards: 0 maps to h and
        // deltaData to 0, and 1024 of 4096 on a 400 px view gives 300.
        return h - (int) (((float)data/deltaData) *h);
    }
}
