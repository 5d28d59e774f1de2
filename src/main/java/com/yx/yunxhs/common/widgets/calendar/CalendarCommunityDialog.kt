/*
 * Shows a month-only calendar in a dialog fragment, reports the day the user taps to an
 * OnCalendarDaySelectedListener and then closes. newInstance creates the fragment with an empty
 * arguments bundle and keeps the listener in a plain field. initViewWithRoot then wires the
 * calendar callbacks, the month header and the arrow and back buttons to the views of
 * dialog_calendar_select. onCreateDialog makes the window untitled, transparent-backed and
 * undimmed, and lets a touch outside close it.
 */
package com.yx.yunxhs.common.widgets.calendar

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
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

class CalendarCommunityDialog : BaseDialogFragment() {

	/**
	 * Null until newInstance sets it, and every call goes through ?., so a dialog without a
	 * listener still closes on a tap but reports nothing.
	 */
	private var listener: OnCalendarDaySelectedListener? = null

	override val layoutId: Int = R.layout.dialog_calendar_select

	private var canDismiss = false

	private fun setOnCalendarDaySelectedListener(listener: OnCalendarDaySelectedListener) {
		this.listener = listener
	}

	override fun initViewWithRoot(rootView: View?) {
		if (rootView == null) return
		val layoutCalendar: CalendarLayout = rootView.findViewById(R.id.layoutCalendar)
		val calendarView: CalendarView = rootView.findViewById(R.id.calendarView)
		val tvMonth: TextView = rootView.findViewById(R.id.tvMonth)
		layoutCalendar.setModeOnlyMonthView()
		calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
			override fun onCalendarOutOfRange(calendar: Calendar?) {
				if (calendar == null) return
				System.out.println("onCalendarOutOfRange year:${calendar.year},month:${calendar.month},day:${calendar.day},")
			}

			override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
				if (calendar == null) return
				val year = calendar.year
				val month = calendar.month
				val day = calendar.day
				System.out.println("onCalendarSelect year:$year,month:$month,day:$day,isClick:$isClick")
				// Only a user click reports the day and closes, while selections with isClick
				// false are just logged.
				if (isClick) {
					// The fourth argument is always true here.
					listener?.onSelected(year, month, day, true)
					dismiss()
				}
			}
		})
		calendarView.setOnMonthChangeListener { year, month ->
			tvMonth.text = "${year}年${month}月"
		}
		// Fills the header once at start, and the month-change listener above keeps it current on
		// later pages.
		val year = calendarView.curYear
		val month = calendarView.curMonth
		tvMonth.text = "${year}年${month}月"

		val ivLeft: FrameLayout = rootView.findViewById(R.id.ivLeft)
		val ivRight: FrameLayout = rootView.findViewById(R.id.ivRight)
		val llBack: LinearLayout = rootView.findViewById(R.id.llBack)
		val rlLeft: RelativeLayout = rootView.findViewById(R.id.rlLeft)
		val rlRight: RelativeLayout = rootView.findViewById(R.id.rlRight)

		ivLeft.setOnClickListener { calendarView.scrollToPre() }
		ivRight.setOnClickListener { calendarView.scrollToNext() }
		// llBack and rlLeft both close the dialog without reporting a day.
		llBack.setOnClickListener { dismiss() }
		rlLeft.setOnClickListener { dismiss() }
		rlRight.setOnClickListener { println("ivRight click") }
	}

	override fun dismiss() {
		super.dismiss()
	}


	override fun show(manager: FragmentManager, tag: String?) {
		canDismiss = true
		super.show(manager, tag)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.setCanceledOnTouchOutside(true)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		// The transparent background and the cleared dim flag leave the screen behind the dialog
		// visible and undarkened.
		dialog.window?.setBackgroundDrawableResource(R.color.colors_00ffffff)
		dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

		return dialog
	}

	companion object {

		@JvmStatic
		fun newInstance(listener: OnCalendarDaySelectedListener) =
			CalendarCommunityDialog().apply {
				arguments = Bundle()
				setOnCalendarDaySelectedListener(listener)
			}
	}
}
