/*
 * Shows a calendar limited to month view inside a dialog fragment, preselects a date passed in
 * through the arguments, and reports days to a callback. newInstance stores the year, month and
 * day in the arguments bundle and attaches the listener. onViewCreated then wires the views
 * through initView, moves the selection to the stored date, and calls the listener once with
 * isClick false. A tapped day calls the listener again with isClick true and closes the dialog.
 * The arrow frames page between months, the header text follows month changes, and taps on the
 * background areas close the dialog.
 */
package com.yx.yunxhs.common.widgets.calendar

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R

class CalendarWithDateDialog : BaseDialogFragment() {
    override val layoutId = R.layout.dialog_calendar_select

    /**
     * Set only through newInstance and kept in a plain field, unlike the date, which travels in
     * the arguments bundle.
     */
    private var listener: OnCalendarDaySelectedListener? = null
    private var canDismiss = false

    companion object {
        private const val KEY_YEAR = "year"
        private const val KEY_MONTH = "month"
        private const val KEY_DAY = "day"

        @JvmStatic
        fun newInstance(listener: OnCalendarDaySelectedListener, year: Int, month: Int, day: Int): CalendarWithDateDialog {
            val dialog = CalendarWithDateDialog()
            val b = Bundle()
            b.putInt(KEY_YEAR, year)
            b.putInt(KEY_MONTH, month)
            b.putInt(KEY_DAY, day)
            dialog.arguments = b
            dialog.setOnCalendarDaySelectedListener(listener)
            return dialog
        }
    }

    private fun setOnCalendarDaySelectedListener(listener: OnCalendarDaySelectedListener?) {
        this.listener = listener
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // The arguments are read after initView, so the views already exist. A missing bundle
        // gives 0 for each field, which setCalendarDate skips, and the listener is still called.
        // For example, year 0, month 3, day 12 leaves the year on screen unchanged but reports
        // year 0.
        try {
            val year = arguments?.getInt(KEY_YEAR) ?: 0
            val month = arguments?.getInt(KEY_MONTH) ?: 0
            val day = arguments?.getInt(KEY_DAY) ?: 0
            setCalendarDate(year, month, day)
            listener?.onSelected(year, month, day, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    private fun initView() {
        requireView().findViewById<CalendarLayout>(R.id.calendarLayout).setModeOnlyMonthView()
        // Selections made in code arrive with isClick false and are only logged here. The listener
        // is never given isClick true except on a tap, and that call is always followed by
        // dismiss.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
                if (calendar == null) return
                System.out.println("onCalendarOutOfRange year:" + calendar.getYear() + ",month:" + calendar.getMonth() + ",day:" + calendar.getDay() + ",")
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (calendar == null) return
                val year = calendar.year
                val month = calendar.month
                val day = calendar.day
                println("onCalendarSelect year:$year,month:$month,day:$day,isClick:$isClick")
                if (isClick) {
                    listener?.onSelected(year, month, day, true)
                    dismiss()
                }

            }
        })

        // The header is formatted as year年month月 and is rewritten each time the shown month
        // changes, whether by the arrows or by scrolling.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month -> requireView().findViewById<TextView>(R.id.tvMonth).text = "${year}年${month}月" }
        // The first header shows the current month, not the date from the arguments; later month
        // changes overwrite it through the listener above.
        val curYear = requireView().findViewById<CalendarView>(R.id.calendarView).curYear
        val curMonth = requireView().findViewById<CalendarView>(R.id.calendarView).curMonth
        requireView().findViewById<TextView>(R.id.tvMonth).text = "${curYear}年${curMonth}月"
        requireView().findViewById<FrameLayout>(R.id.flLeftArrow).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToPre()
        }
        requireView().findViewById<FrameLayout>(R.id.flRightArrow).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToNext()
        }

        // 点击dialog关闭弹窗
        requireView().findViewById<LinearLayout>(R.id.llDialogBg).setOnClickListener { this.dismiss() }
        requireView().findViewById<RelativeLayout>(R.id.rlDialogBgTop).setOnClickListener { this.dismiss() }
        // This handler only logs; taps on this area do not close the dialog.
        requireView().findViewById<RelativeLayout>(R.id.rlDialogBottom).setOnClickListener { println("ivRight click") }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        this.canDismiss = true
        super.show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside the dialog window cancel it, in addition to the background click listeners
        // set in initView.
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //去掉默认dialog边框留下的title区
        dialog.window?.setBackgroundDrawableResource(R.color.colors_00ffffff) //window背景透明
        dialog.window?.clearFlags(FLAG_DIM_BEHIND) //去除系统自带的dim背景色
        return dialog
    }

    /**
     * Writes directly into the fields of the selected calendar object in day, month, year order,
     * skipping any value of zero or less. For example, (0, 7, 3) keeps the current year and
     * selects month 7, day 3. Failures are printed and swallowed.
     */
    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        // 选中 某一天为当前的天 calendarView.getSelectedCalendar()获取到的是当前选中的对象的天
        try {
            if (day > 0) requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.day = day
            if (month > 0) requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month = month
            if (year > 0) requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year = year
            // Runs after all three fields are written, so the view scrolls to the combined date
            // rather than a partly updated one.
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToSelectCalendar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
