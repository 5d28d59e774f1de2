// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A month grid (weeks from Sunday) with a row of weekday names on top. It opens on today's
 * month with today selected; a tapped day becomes the selection and is reported with isClick
 * true. Paging to another month selects its first day (today in today's month) and a scroll to a
 * date selects that date; both report the month change, then the selection with isClick false.
 * Days given as schemes get a dot. A {@link CalendarLayout} can fold it to the selected week.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private Calendar selectedCalendar;
    private int showYear;
    private int showMonth;
    private boolean weekMode;
    private final Map<String, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;

    private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        selectedCalendar = day(curYear, curMonth, curDay);
        showYear = curYear;
        showMonth = curMonth;

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{weekPaint, dayPaint, selectedTextPaint}) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        weekPaint.setColor(0xFF999999);
        dayPaint.setColor(0xFF333333);
        selectedTextPaint.setColor(0xFFFFFFFF);
        selectedPaint.setColor(0xFF3F87F5);
        schemePaint.setColor(0xFFFA6521);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** The selected day itself, not a copy: changing it and calling {@link #scrollToSelectCalendar()} moves the selection. */
    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    /** Colours of the scheme marks: the dot, then two text colours that this plain grid does not use. */
    public void setSchemeColor(int schemeColor, int schemeTextColor, int schemeLunarTextColor) {
        schemePaint.setColor(schemeColor);
        invalidate();
    }

    /** Marks the given days with a dot, added to the days marked before. */
    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        if (schemeDates != null) {
            for (Calendar calendar : schemeDates.values()) {
                if (calendar != null) {
                    schemes.put(calendar.toString(), calendar);
                }
            }
        }
        invalidate();
    }

    public void scrollToPre() {
        scrollToMonth(showMonth == 1 ? showYear - 1 : showYear, showMonth == 1 ? 12 : showMonth - 1);
    }

    public void scrollToNext() {
        scrollToMonth(showMonth == 12 ? showYear + 1 : showYear, showMonth == 12 ? 1 : showMonth + 1);
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day));
    }

    public void scrollToSelectCalendar() {
        select(selectedCalendar);
    }

    /** Folds to the row of the selected day (true) or shows the whole month (false). */
    void setWeekMode(boolean weekMode) {
        if (this.weekMode != weekMode) {
            this.weekMode = weekMode;
            requestLayout();
            invalidate();
        }
    }

    private void scrollToMonth(int year, int month) {
        select(day(year, month, year == curYear && month == curMonth ? curDay : 1));
    }

    private void select(Calendar calendar) {
        selectedCalendar = calendar;
        if (calendar.getYear() != showYear || calendar.getMonth() != showMonth) {
            showYear = calendar.getYear();
            showMonth = calendar.getMonth();
            requestLayout();
            if (onMonthChangeListener != null) {
                onMonthChangeListener.onMonthChange(showYear, showMonth);
            }
        }
        invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, false);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** Column of the 1st of the shown month, 0 for Sunday. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int weekRows() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    /** The grid row shown in week mode: the selected day's if it is in the shown month. */
    private int foldedRow() {
        if (selectedCalendar.getYear() == showYear && selectedCalendar.getMonth() == showMonth
                && selectedCalendar.getDay() >= 1 && selectedCalendar.getDay() <= daysInMonth()) {
            return (firstColumn() + selectedCalendar.getDay() - 1) / 7;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = 1 + (weekMode ? 1 : weekRows());
        int width = resolveSize(Math.round(rowHeight * 7), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.round(rowHeight * rows), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        for (int column = 0; column < 7; column++) {
            drawCentered(canvas, WEEK_NAMES[column], cell * (column + 0.5f), rowHeight / 2, weekPaint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        int folded = foldedRow();
        for (int day = 1; day <= days; day++) {
            int position = first + day - 1;
            int row = position / 7;
            if (weekMode && row != folded) {
                continue;
            }
            float cx = cell * (position % 7 + 0.5f);
            float cy = rowHeight * ((weekMode ? 0 : row) + 1.5f);
            boolean selected = selectedCalendar.getYear() == showYear
                    && selectedCalendar.getMonth() == showMonth && selectedCalendar.getDay() == day;
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, selectedPaint);
            }
            drawCentered(canvas, String.valueOf(day), cx, cy, selected ? selectedTextPaint : dayPaint);
            if (schemes.containsKey(day(showYear, showMonth, day).toString())) {
                canvas.drawCircle(cx, cy + rowHeight * 0.32f, rowHeight * 0.06f, schemePaint);
            }
        }
    }

    private static void drawCentered(Canvas canvas, String text, float cx, float cy, Paint paint) {
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / rowHeight) - 1;
            int column = (int) (event.getX() / (getWidth() / 7f));
            if (row >= 0 && column >= 0 && column < 7) {
                int gridRow = weekMode ? foldedRow() : row;
                int day = gridRow * 7 + column - firstColumn() + 1;
                if ((!weekMode || row == 0) && day >= 1 && day <= daysInMonth()) {
                    selectedCalendar = day(showYear, showMonth, day);
                    invalidate();
                    if (onCalendarSelectListener != null) {
                        onCalendarSelectListener.onCalendarSelect(selectedCalendar, true);
                    }
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
