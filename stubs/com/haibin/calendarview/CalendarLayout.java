// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical container around a {@link CalendarView}: expanded it shows the whole month, shrunk
 * only the week of the selected day. In month-only mode it stays expanded.
 */
public class CalendarLayout extends LinearLayout {

    private boolean expand = true;
    private boolean onlyMonthView;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    /** Shows the whole month; false if it already did. */
    public boolean expand() {
        if (expand) {
            return false;
        }
        expand = true;
        applyMode();
        return true;
    }

    /** Folds to the selected week; false if it already was, or in month-only mode. */
    public boolean shrink() {
        if (!expand || onlyMonthView) {
            return false;
        }
        expand = false;
        applyMode();
        return true;
    }

    public void setModeOnlyMonthView() {
        onlyMonthView = true;
        expand();
    }

    private void applyMode() {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView != null) {
            calendarView.setWeekMode(!expand);
        }
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
