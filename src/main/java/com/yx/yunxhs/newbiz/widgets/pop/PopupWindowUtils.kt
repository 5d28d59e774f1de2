/*
 * Sets up a month-only calendar popup inside a PopupWindow that the caller supplies. The caller
 * inflates the content with getPopupWindowContentView, registers the day listener, then calls
 * initViewWithRoot with that view and window. initViewWithRoot at once reports the given date with
 * false. It then wires the calendar so that a clicked day is reported with true and closes the
 * popup. The header shows "year年month月" and follows page changes, and the arrow areas page the
 * calendar back or forward.
 */
package com.yx.yunxhs.newbiz.widgets.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener

class PopupWindowUtils {

    /**
     * Must be set before initViewWithRoot, or the initial date report is missed.
     */
    private var listener: OnCalendarDaySelectedListener? = null

    fun setOnCalendarDaySelectedListener(listener: OnCalendarDaySelectedListener) {
        this.listener = listener
    }

    /**
     * Inflates with no parent, so the caller must attach the view to the PopupWindow.
     */
    fun getPopupWindowContentView(context: Context): View? {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pop_calendar_select, null)
            ?: return null

        return rootView
    }

    fun initViewWithRoot(rootView: View?, popupWindow: PopupWindow, year: Int, month: Int, day: Int) {
        if (null == rootView) {
            return
        }

        val calendarLayout: CalendarLayout = rootView.findViewById(R.id.calendarLayout)
        val calendarView: CalendarView = rootView.findViewById(R.id.calendarView)
        val tvMonth: TextView = rootView.findViewById(R.id.tvMonth)

        //显示Month视图
        calendarLayout.setModeOnlyMonthView()
        // Reports the passed-in date with false so the caller can tell this first report apart
        // from a user click.
        listener?.onSelected(year, month, day, false)

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
                if (null == calendar) {
                    return
                }
                println("onCalendarOutOfRange year:${calendar.year},month:${calendar.month},day:${calendar.day},")
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (null == calendar) {
                    return
                }

                val year = calendar.year
                val month = calendar.month
                val day = calendar.day
                println("onCalendarSelect year:$year,month:$month,day:$day,isClick:$isClick")
                // Only clicks reach the listener and close the popup; selections not made by a
                // click are just logged.
                if (isClick) {
                    listener?.onSelected(year, month, day, true)
                    popupWindow.dismiss()
                }
            }

        })
        // Keeps the header in step with paging, e.g. moving to March 2024 shows "2024年3月".
        calendarView.setOnMonthChangeListener { year, month ->
            tvMonth.text = year.toString() + "年" + month + "月"
        }
        // Sets the first header from the calendar's current year and month, not from the year and
        // month passed in.
        val curYear = calendarView.curYear
        val curMonth = calendarView.curMonth
        tvMonth.text = curYear.toString() + "年" + curMonth + "月"

        val ivLeft: FrameLayout = rootView.findViewById(R.id.ivLeftLayout)
        val ivRight: FrameLayout = rootView.findViewById(R.id.ivRightLayout)
        val closeLayout: LinearLayout = rootView.findViewById(R.id.closeLayout)
        val confirmLayout: RelativeLayout = rootView.findViewById(R.id.confirmLayout)
        val todayLayout: RelativeLayout = rootView.findViewById(R.id.todayLayout)
        ivLeft.setOnClickListener {
            calendarView.scrollToPre()
        }
        ivRight.setOnClickListener {
            calendarView.scrollToNext()
        }
        closeLayout.setOnClickListener {
            popupWindow.dismiss()
        }
        // Confirm only closes the popup, because a clicked day has already been reported.
        confirmLayout.setOnClickListener {
            popupWindow.dismiss()
        }
        // Tapping the today area only logs a line and does not move the calendar.
        todayLayout.setOnClickListener {
            println("ivRight click")
        }
    }

}
