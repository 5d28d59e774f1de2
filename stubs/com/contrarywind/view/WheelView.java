// Stand-in for Android-PickerView's WheelView library (com.contrarywind, not served by any registry): only the members this app calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text rows: the selected row sits in the middle between two divider lines,
 * with two rows above and two below. Dragging moves the rows one at a time, a tap on an outer row
 * moves it to the middle; when the finger lifts on a row other than the one it started on, the
 * listener gets its index.
 */
public class WheelView extends View {

    /** FILL draws the dividers across the whole view, WRAP only under the selected text. */
    public enum DividerType {
        FILL, WRAP
    }

    /** Rows on screen; odd, so that the selected one is in the middle. */
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private DividerType dividerType = DividerType.FILL;
    private OnItemSelectedListener onItemSelectedListener;
    private float lineSpacingMultiplier = 2.0f;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private float downY;
    private float lastY;
    /** How far the rows are drawn off their resting place while a finger drags them. */
    private float dragOffset;
    private int itemAtDown;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(18f);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        if (count > 0) {
            currentItem = Math.max(0, Math.min(currentItem, count - 1));
        }
        this.currentItem = currentItem;
        dragOffset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public final boolean isCyclic() {
        return cyclic;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Text size in sp, for the selected row and the others alike. */
    public final void setTextSize(float size) {
        if (size <= 0) {
            return;
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text size (the time picker passes its builder's value). */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    /** The index drawn offset rows away from the selected one; -1 past the ends of a non-cyclic wheel. */
    private int indexAt(int offset) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + offset;
        if (cyclic) {
            index %= count;
            return index < 0 ? index + count : index;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    @SuppressWarnings("unchecked")
    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    /** Moves the selection by delta rows; false when a non-cyclic wheel is already at that end. */
    private boolean step(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int next = currentItem + delta;
        if (cyclic) {
            next %= count;
            if (next < 0) {
                next += count;
            }
        } else {
            next = Math.max(0, Math.min(next, count - 1));
        }
        if (next == currentItem) {
            return false;
        }
        currentItem = next;
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, centerPaint.measureText(textAt(i)));
        }
        int width = (int) Math.ceil(widest + 2 * centerPaint.getTextSize())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ROWS / 2;
        for (int offset = -half - 1; offset <= half + 1; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outerPaint;
            float y = centerY + offset * row + dragOffset;
            canvas.drawText(textAt(index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && getItemsCount() > 0) {
            float halfWidth = (centerPaint.measureText(textAt(currentItem)) + centerPaint.getTextSize()) / 2;
            left = centerX - halfWidth;
            right = centerX + halfWidth;
        }
        canvas.drawLine(left, centerY - row / 2, right, centerY - row / 2, dividerPaint);
        canvas.drawLine(left, centerY + row / 2, right, centerY + row / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                itemAtDown = currentItem;
                moved = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                // As in a scrolling view, the rows follow the finger only once it has passed the
                // touch slop; a shorter movement stays a tap.
                if (!moved) {
                    return true;
                }
                dragOffset += y - lastY;
                lastY = y;
                // A finger moving down brings the rows above into the middle, and the other way.
                while (dragOffset >= row / 2) {
                    if (!step(-1)) {
                        dragOffset = 0;
                        break;
                    }
                    dragOffset -= row;
                }
                while (dragOffset <= -row / 2) {
                    if (!step(1)) {
                        dragOffset = 0;
                        break;
                    }
                    dragOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    int offset = Math.round((y - getHeight() / 2f) / row);
                    if (offset != 0) {
                        step(offset);
                    }
                    performClick();
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        dragOffset = 0;
        invalidate();
        if (currentItem != itemAtDown && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
