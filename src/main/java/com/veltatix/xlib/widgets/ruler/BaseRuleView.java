/*
 * A horizontal ruler whose value maps to a pixel offset: mGap pixels for each mPerValue step above
 * mMinValue. Ticks are drawn shifted by that offset around a fixed centre indicator. Drags change
 * the value directly, and flings run an OverScroller over the same offset range; both end by
 * snapping to the nearest step. Subclasses set the range with setRange and values with moveTo, and
 * onValueSnapped fires only when the snapped value changes.
 */
package com.veltatix.xlib.widgets.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * 水平刻度尺：中间的指针对着当前值，左右拖动(可惯性滑动)改变当前值，松手后对齐到最近的刻度。
 * 刻度从 min 到 max，每格 per，每 perCount 格一个长刻度并标数值。
 */
public abstract class BaseRuleView extends View {

    protected float mMinValue = 0f;
    protected float mMaxValue = 1000f;
    protected float mPerValue = 1f;
    protected int mPerCount = 10;
    protected float mCurrentValue = 0f;
    /** 上次报出的值，值没变时不重复报 */
    private float mReportedValue = Float.NaN;

    private final float mGap;
    private final float mShortLine;
    private final float mLongLine;
    private final float mIndicatorHeight;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastX;

    public BaseRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = dp(10);
        mShortLine = dp(12);
        mLongLine = dp(22);
        mIndicatorHeight = dp(30);
        mLinePaint.setColor(Color.parseColor("#999999"));
        mLinePaint.setStrokeWidth(dp(1));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mIndicatorPaint.setColor(Color.parseColor("#59C18B"));
        mIndicatorPaint.setStrokeWidth(dp(3));
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 当前值改变(对齐刻度后)时调用
     */
    protected abstract void onValueSnapped(float value);

    protected void setRange(float min, float max, float per, int perCount) {
        mMinValue = min;
        // A max below min is raised to min, and a non-positive per or perCount keeps the earlier
        // value; the current value is not re-clamped or redrawn here, since moveTo does that.
        mMaxValue = Math.max(min, max);
        if (per > 0) {
            mPerValue = per;
        }
        if (perCount > 0) {
            mPerCount = perCount;
        }
    }

    /**
     * 设置当前值(限制在范围内并对齐刻度)，并报出
     */
    protected void moveTo(float value) {
        // Stops any fling first, so computeScroll cannot overwrite the value just set.
        mScroller.forceFinished(true);
        mCurrentValue = snap(value);
        report();
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    private float snap(float value) {
        // Rounds to the nearest step from min, clamps again in case that step passes max, then
        // trims float noise to two decimals. Example: min 0, max 1.3, per 0.5: 1.26 rounds to step
        // 3, which is 1.5, and is clamped to 1.3.
        long steps = Math.round((clamp(value) - mMinValue) / mPerValue);
        float snapped = clamp(mMinValue + steps * mPerValue);
        return Math.round(snapped * 100f) / 100f;
    }

    private void report() {
        // Snapping here means a drag reports only when the nearest step changes: with per 0.5,
        // moving from 1.5 to 1.7 reports nothing, and reaching 1.75 reports 2.0.
        float value = snap(mCurrentValue);
        // mReportedValue starts as NaN, which is unequal to every float, so the first call always
        // reports.
        if (value != mReportedValue) {
            mReportedValue = value;
            onValueSnapped(value);
        }
    }

    private float valueToOffset(float value) {
        // Example: min 10, per 2, gap 30 px: value 16 is 3 steps, an offset of 90 px;
        // offsetToValue maps 90 back to 16.
        return (value - mMinValue) / mPerValue * mGap;
    }

    private float offsetToValue(float offset) {
        return mMinValue + offset / mGap * mPerValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the indicator plus 28dp for labels; resolveSize lets an EXACTLY or
        // AT_MOST spec limit it.
        int height = resolveSize((int) (mIndicatorHeight + dp(28)), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        int totalSteps = Math.round((mMaxValue - mMinValue) / mPerValue);
        float currentOffset = valueToOffset(mCurrentValue);
        // Only ticks within half a view width of the centre are drawn, clipped to steps 0 through
        // totalSteps.
        int first = (int) Math.max(0, Math.floor((currentOffset - centerX) / mGap));
        int last = (int) Math.min(totalSteps, Math.ceil((currentOffset + centerX) / mGap));
        for (int i = first; i <= last; i++) {
            // Tick i sits at the centre when the current offset equals i gaps, which puts the
            // current value under the indicator.
            float x = centerX + i * mGap - currentOffset;
            // Long ticks count from min: with min 0, per 1 and perCount 10, labels read 0, 10, 20.
            boolean isLong = i % mPerCount == 0;
            canvas.drawLine(x, top, x, top + (isLong ? mLongLine : mShortLine), mLinePaint);
            if (isLong) {
                canvas.drawText(format(mMinValue + i * mPerValue), x, top + mLongLine + dp(16), mTextPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + mIndicatorHeight, mIndicatorPaint);
    }

    private String format(float value) {
        // Rounds to one decimal and drops a trailing .0, so 20.0 shows as 20 and 2.54 as 2.5.
        float rounded = Math.round(value * 10f) / 10f;
        if (rounded == (long) rounded) {
            return String.valueOf((long) rounded);
        }
        return String.valueOf(rounded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                // Moving the finger right (dx > 0) lowers the offset and so the value; the value
                // is clamped but not snapped until release.
                mCurrentValue = clamp(offsetToValue(valueToOffset(mCurrentValue) - dx));
                report();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated to match the drag direction, and the fling is
                    // bounded to the offsets of min and max.
                    mScroller.fling((int) valueToOffset(mCurrentValue), 0, -velocity, 0,
                            0, (int) valueToOffset(mMaxValue), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    moveTo(mCurrentValue);
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame maps the scroller position to a value, reports it and
        // requests another frame; on the frame where the fling ends, moveTo snaps the value.
        if (mScroller.computeScrollOffset()) {
            mCurrentValue = clamp(offsetToValue(mScroller.getCurrX()));
            report();
            if (mScroller.isFinished()) {
                moveTo(mCurrentValue);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
