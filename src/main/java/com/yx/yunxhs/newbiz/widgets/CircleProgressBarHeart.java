/*
 * Draws a circular step-progress ring sized to the smaller of its measured width and height.
 * onMeasure derives the ring rectangle, stroke widths and text sizes from that size on a 500-unit
 * scale. update clamps the step count and starts BarAnimation, which computes the percent and
 * sweep angle and requests layout. onDraw then paints two nearly full background arcs and the
 * progress arc. The static GOAL_STEP and PERCENT strings are shared by every instance, so the last
 * writer wins.
 */
package com.yx.yunxhs.newbiz.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.solveno.mybluetooths.view.DensityUtil;

import java.text.DecimalFormat;

public class CircleProgressBarHeart extends View {

    /**
     * Static, so it holds the value from whichever instance last called setMaxStepNum.
     */
    public static String GOAL_STEP;  //目标步数
    public static String PERCENT;

    private int mStepNum;  //当前步数
    private int mMaxStepNum; //最大步数
    private float mPercent; //百分比进度
    private int mCurrStepNum;  //最近一次动画对应的步数

    private Paint mFinishWheelPaint;  //进度条Paint
    private Paint mCenterWheelPaint;  //进度条中心线
    private Paint mDefaultWheelPaint; //默认进度条Paint
    private Paint mTitlePaint; //百分进度条
    private Paint mStepPaint; //步数文字
    private Paint mTargetPaint;// 目标字段

    private DecimalFormat mDecimalFormat;
    private float mTitleY;
    private float mStepY;
    private float mTargetY;

    private float mCircleStrokeWidth; // 画圆弧的宽度

    /**
     * Set only in BarAnimation, from mStepNum and mMaxStepNum.
     */
    private float mSweepAnglePer;// 进度条比例*360

    /**
     * Extra inset of the ring, 10/500 of the view size, recomputed in onMeasure.
     */
    private float pressExtraStrokeWidth;

    private RectF mWheelRect = new RectF();

    private BarAnimation mAnim;

    public CircleProgressBarHeart(Context context) {
        super(context);
        // defaults
        init(null, 0);
        mDecimalFormat = new DecimalFormat("#.0");
        // onMeasure recomputes this too, so the value here matters only before the first measure.
        mCircleStrokeWidth = DensityUtil.dp2px(getContext(),10);
    }

    public CircleProgressBarHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // defaults
        init(attrs, 0);
        mDecimalFormat = new DecimalFormat("#.0");
        mCircleStrokeWidth = DensityUtil.dp2px(getContext(),10);

    }

    public CircleProgressBarHeart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defaults
        init(attrs, defStyle);
        mDecimalFormat = new DecimalFormat("#.0");
        mCircleStrokeWidth = DensityUtil.dp2px(getContext(),10);

    }

    /**
     * 初始化
     *
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        mFinishWheelPaint = new Paint();
        mFinishWheelPaint.setColor(Color.parseColor("#0D9F70"));
        mFinishWheelPaint.setStyle(Paint.Style.STROKE);
        mFinishWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mFinishWheelPaint.setAntiAlias(true);

        mCenterWheelPaint = new Paint();
        mCenterWheelPaint.setColor(Color.parseColor("#E3F2ED"));
        mCenterWheelPaint.setStyle(Paint.Style.STROKE);
        mCenterWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mCenterWheelPaint.setAntiAlias(true);

        // 画圆弧
        mDefaultWheelPaint = new Paint();
        mDefaultWheelPaint.setColor(Color.rgb(127, 127, 127));
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);//设置弧线两头是圆角
        mDefaultWheelPaint.setAntiAlias(true);


        // 画出数字标题
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setColor(Color.WHITE);

        // 画出步数
        mStepPaint = new Paint();
        mStepPaint.setAntiAlias(true);
        mStepPaint.setColor(Color.WHITE);

        mTargetPaint = new Paint();
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setColor(Color.WHITE);

        mAnim = new BarAnimation();


    }

    /**
     * 设置进度条颜色
     * @param color
     */
    public void setColorProgress(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mFinishWheelPaint.setColor(Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Arcs drawn later paint over earlier ones. The background arcs sweep 359° from 3 o'clock;
        // the progress arc starts at 270° (12 o'clock) and runs clockwise.
        canvas.drawArc(mWheelRect, 0, (float)359, false, mDefaultWheelPaint);
        canvas.drawArc(mWheelRect, 0, (float)359, false, mCenterWheelPaint);
        canvas.drawArc(mWheelRect, 270, mSweepAnglePer, false, mFinishWheelPaint);
        getPercent();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(this.getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(this.getSuggestedMinimumWidth(),
                widthMeasureSpec);

        // Forces a square so the ring stays circular.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);

        mCircleStrokeWidth = DensityUtil.dp2px(getContext(),10);
        pressExtraStrokeWidth = getTextScale(10, size);
        // Each side is inset by the stroke width plus the extra inset, so the stroke, centred on
        // the rectangle edge, stays inside the view. Size 500 px with a 30 px stroke gives a
        // rectangle from 40 to 460.
        mWheelRect.set(pressExtraStrokeWidth + mCircleStrokeWidth, pressExtraStrokeWidth
                + mCircleStrokeWidth, size - mCircleStrokeWidth
                - pressExtraStrokeWidth, size - mCircleStrokeWidth
                - pressExtraStrokeWidth);
        mTitlePaint.setTextSize(getTextScale(60, size));
        mStepPaint.setTextSize(getTextScale(120, size));
        mTargetPaint.setTextSize(getTextScale(40, size));

        mTitleY = getTextScale(170, size);
        mStepY = getTextScale(300, size);
        mTargetY = getTextScale(380, size);

        // Replaces the grey set in init on every measure.
        mDefaultWheelPaint.setColor(Color.WHITE);
        mFinishWheelPaint.setStrokeWidth(mCircleStrokeWidth);
        mCenterWheelPaint.setStrokeWidth(mCircleStrokeWidth);
        mDefaultWheelPaint.setStrokeWidth(mCircleStrokeWidth - getTextScale(2, size));
    }

    public float getPercent() {
        return mPercent;
    }

    public void update(int current, int duration) {

        // Only the upper bound is clamped; negative counts pass through unchanged.
        if (current > this.mMaxStepNum)
            this.mStepNum = this.mMaxStepNum;
        else
            this.mStepNum = current;
        mAnim.setDuration(duration);
        startAnimation(mAnim);
    }

    /**
     * Must be non-zero before update or setAnimationTime, since the sweep and the duration both
     * use integer division by it.
     */
    public void setMaxStepNum(int maxStepNum) {
        this.mMaxStepNum = maxStepNum;
        GOAL_STEP = String.valueOf(maxStepNum);
    }

    public void setColor(int color) {
        this.mFinishWheelPaint.setColor(color);
        this.mStepPaint.setColor(color);
    }

    public void setAnimationTime(int time) {
        // Scales the duration by the fraction reached, in integer math: time 1000 with 1234 of
        // 5000 steps gives 246 ms.
        mAnim.setDuration(time * this.mStepNum / this.mMaxStepNum);
    }

    /**
     * Maps a value on the 500-unit design scale to pixels: 60 at size 250 gives 30.
     */
    public float getTextScale(float scale, float width) {
        return scale / 500 * width;
    }

    public class BarAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Percent with one decimal: 1234 of 5000 gives round(246.8) = 247, then 24.7.
            CircleProgressBarHeart.this.mPercent = Math.round(1000.0F * CircleProgressBarHeart.this.mStepNum / CircleProgressBarHeart.this.mMaxStepNum) / 10.0F;
            if(CircleProgressBarHeart.this.mPercent > 100.0F){
                CircleProgressBarHeart.this.mPercent = 100.0F;
            }
            CircleProgressBarHeart.PERCENT = String.valueOf(CircleProgressBarHeart.this.mPercent);
            // Integer division truncates: 1234 × 360 / 5000 = 88 degrees.
            CircleProgressBarHeart.this.mSweepAnglePer = CircleProgressBarHeart.this.mStepNum*360
                    / CircleProgressBarHeart.this.mMaxStepNum ;
            CircleProgressBarHeart.this.mCurrStepNum = CircleProgressBarHeart.this.mStepNum;
            // Requests a new measure and layout, which recomputes the ring geometry from the
            // current size.
            CircleProgressBarHeart.this.requestLayout();
        }
    }
}
