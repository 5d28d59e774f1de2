/*
 * Shows a sleep-detail screen whose hour, minute and start-time views are filled with fixed
 * literal values once the view exists. It also answers the shared calendar-button callback by
 * opening a date picker dialog. No data source is consulted, and the chosen date is only printed,
 * so the screen's content never changes with the selection.
 */
package com.yx.yunxhs.biz.health.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.home.BottomValueUnitText
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

/**
 * @Description 睡眠详情
 */
class DetailSleepFragment : BaseFragment(), OnCalendarButtonClickListener {

    companion object {

        @JvmStatic
        fun newInstance(): DetailSleepFragment {
            return DetailSleepFragment()
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_detail_sleep

    override fun onCalendarButtonClick() {
        // The chosen day is only written to standard output; nothing on the screen is reloaded for
        // it.
        var calendarDialog = CalendarDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                println("DetailSleepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")
            }

        })

        // The dialog is attached to the host activity's fragment manager, so it survives this
        // fragment's own child fragment manager being torn down.
        calendarDialog.show(requireActivity().supportFragmentManager, "calendarDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bottom and center widgets both show the same fixed 8 h 25 min value, set once per
        // view creation.
        requireView().findViewById<BottomValueUnitText>(R.id.bvutBottomSleepHour).setValueText("8")
        requireView().findViewById<BottomValueUnitText>(R.id.bvutBottomSleepMinute).setValueText("25")


        requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterSleepHour).setValueText("8")
        requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterSleepMinute).setValueText("25")

        requireView().findViewById<TextView>(R.id.tvSleepStartTime).text = "22:35"

    }

}
