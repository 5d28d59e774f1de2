/*
 * Shows a day's two heart-rate-variability scores, mental pressure and body fatigue, with their
 * ranges, tips and a status label. Setup registers an observer on the view model's hrvList before
 * requesting today's data, so every later result goes through the same rendering code. Picking a
 * day on the inline calendar or in the date dialog stores the day in date and calls getHrv again.
 * The score-to-text helpers below grade against HrvConstant levels, while the observer grades with
 * its own fixed ranges.
 */
package com.yx.yunxhs.newbiz.healthfragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.health.detail.HrvConstant
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.FourDegreeLayout
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText
import com.yx.yunxhs.newbiz.home.data.HomeNewModel

class HealthNewHrvFragment() : BaseFragment() ,OnCalendarButtonClickListener {
    /**
     * Day last sent to getHrv; each request path overwrites it before calling the view model.
     */
    var date: String? = null
    /**
     * Scoped to this fragment, so the hrvList observer and the getHrv calls always share one model
     * instance.
     */
    val homeNewModel by viewModels<HomeNewModel>()
    companion object {
        @JvmStatic
        fun newInstance(): HealthNewHrvFragment {
            return HealthNewHrvFragment()
        }
    }

    /**
     * initData must run before the calendar listener is attached, so the observer exists before
     * any request can finish.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // Only user clicks reload data, not selections the calendar makes by itself.
                    if (isClick) {
                        // Relies on calendar being non-null; the !! throws otherwise.
                        date = TimeUtil.getCurTimeByYYYYMM(calendar?.getTimeInMillis()!!)
                        homeNewModel.getHrv(date!!)
                    }
                }
                override fun onCalendarOutOfRange(calendar: Calendar?) {
                }
            })
        initListener()
    }
    /**
     * Registering the observer before the first getHrv call means the answer to the first request
     * is rendered.
     */
    fun initData() {
        // first item is mental pressure, second is body fatigue
        homeNewModel.hrvList.observe(viewLifecycleOwner) { ot ->
            if (ot != null && ot.size>0) {
                val bean0 = ot.get(0)
                val bean1 = ot.getOrNull(1)
                // Only this first item switches between the data panel and the empty view; the
                // second item never changes either panel.
                if(bean0!=null) {
                    var avg = bean0.avg
                    if (avg != null) {
                        requireView().findViewById<RelativeLayout>(R.id.rlData).visibility = View.VISIBLE
                        requireView().findViewById<FourDegreeLayout>(R.id.pressureDegreeView).selectColor(1)
                        requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                        requireView().findViewById<FourDegreeLayout>(R.id.pressureDegreeView).setProgress(avg)
                        requireView().findViewById<CenterValueUnitText>(R.id.mentalPressureValue)
                            .setValueText(avg.toString())

                        requireView().findViewById<TextView>(R.id.tvMentalPressureScope).text="${bean0.min}-${bean0.max}"

                        // Integer-style bands: 20–39 gives the first label, 40–69 the second and
                        // 70–100 the third. Anything else, such as 19 or 101, falls to the last
                        // label. A score of 45 fails the first test because it is not below 40,
                        // then passes the second.
                        val mentalStatus = if (avg > 19 && avg < 40) {
                            "标准"
                        } else if (avg > 39 && avg < 70) {
                            "中等"
                        } else if (avg > 69 && avg <= 100) {
                            "偏高"
                        } else {
                            "放松"
                        }
                        requireView().findViewById<TextView>(R.id.textMentalTips).text = bean0.tip
                        requireView().findViewById<CenterValueUnitText>(R.id.mentalPressureValue).setUnitText(mentalStatus)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlData).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
                    }
                }
                // If the second item is missing or has no average, the body widgets keep whatever
                // they showed for an earlier day.
                if(bean1!=null) {
                    val bodyPressureScore = bean1.avg
                    if(bodyPressureScore!=null) {
                        requireView().findViewById<FourDegreeLayout>(R.id.bodyDegreeView).selectColor(0)
                        requireView().findViewById<TextView>(R.id.tvBodyPressureScope).text="${bean1.min}-${bean1.max}"
                        requireView().findViewById<FourDegreeLayout>(R.id.bodyDegreeView).setProgress(bodyPressureScore)
                        requireView().findViewById<CenterValueUnitText>(R.id.bodyPressureValue)
                            .setValueText(bodyPressureScore.toString())
                        val bodyStatus = if (bodyPressureScore > 19 && bodyPressureScore < 40) {
                            "标准"
                        } else if (bodyPressureScore > 39 && bodyPressureScore < 70) {
                            "中等"
                        } else if (bodyPressureScore > 69 && bodyPressureScore <= 100) {
                            "偏高"
                        } else {
                            "放松"
                        }
                        requireView().findViewById<TextView>(R.id.textBodyTips).text = bean1.tip
                        requireView().findViewById<CenterValueUnitText>(R.id.bodyPressureValue).setUnitText(bodyStatus)
                    }
                }

            }else{
                // A null or empty list hides the data panel and shows the empty view.
                requireView().findViewById<RelativeLayout>(R.id.rlData).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            }
        }
        // The first load is always today's data.
        date= NowTimeUtils.getToday()
        homeNewModel.getHrv(date!!)
    }

    /**
     * The levels are checked in rising order with <=, so a score equal to a level takes that
     * level's label. Any score above HRV_LEVEL_THREE gets the last label.
     */
    fun getStage(score: Int): String {
        var states = ""
        if(score<=HrvConstant.HRV_LEVEL_ONE){
            states="放松"
        }else if(score<=HrvConstant.HRV_LEVEL_TWO){
            states="标准"
        }else if(score<=HrvConstant.HRV_LEVEL_THREE){
            states="中等"
        }else {
            states="偏高"
        }
        return states
    }

    /**
     * Builds the sentence prefix with the score, then appends one of four endings chosen by the
     * same HrvConstant thresholds as getStage.
     */
    fun getMentalPressureTips(score: Int): String {
        var tips = "您当日平均精神压力为"+score+"分，"
        tips+=if(score<=HrvConstant.HRV_LEVEL_ONE){
            "处于放松状态，请继续保持"
        }else if(score<=HrvConstant.HRV_LEVEL_TWO){
            "处于标准范围。"
        }else if(score<=HrvConstant.HRV_LEVEL_THREE){
            "处于紧张状态，适当放松心情。"
        }else{
            "处于高度紧张状态，请注意情绪、心情等调节。"
        }
        return tips
    }
    /**
     * Same threshold steps as getMentalPressureTips, with endings about fatigue instead.
     */
    fun getBodyPressureTips(score: Int): String{
        var tips = "您的身体疲劳指数为"+score+"分，"
        tips+=if(score<=HrvConstant.HRV_LEVEL_ONE){
            "处于放松状态。"
        }else if(score<=HrvConstant.HRV_LEVEL_TWO){
            "处于标准范围。"
        }else if(score<=HrvConstant.HRV_LEVEL_THREE){
            "处于疲劳状态，适当休息。"
        }else{
            "处于过度疲劳状态，请注意休息。"
        }
        return tips
    }

    private fun initListener() {
    }



    /**
     * The base fragment inflates this layout, and all the view lookups above depend on it.
     */
    override fun getLayoutId(): Int {
       return R.layout.fragment_health_card_hrv
    }

    /**
     * Opens the date dialog, starting on the day the inline calendar has selected; any exception,
     * including one from requireView before the view exists, is only printed.
     */
    override fun onCalendarButtonClick() {
        try {
            val day:Int = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.day
            val month:Int = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month
            val year:Int = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year
            var calendarWithDateDialog = CalendarWithDateDialog.newInstance(object :
                OnCalendarDaySelectedListener {
                override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                    if (isClick) {
                        // Moves the inline calendar to the chosen day so both pickers agree.
                        setCalendarDate(year, month, day)

                        // Zero-pads single digits: month 3 and day 7 in year Y give Y-03-07.
                        val mMonth: String =
                            if (month < 10) "0$month" else month.toString()
                        val mDay: String =
                            if (day < 10) "0$day" else day.toString()
                        date = "$year-$mMonth-$mDay"
                        homeNewModel.getHrv(date!!)
                        println("DetailSleepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")
                    }
                }
            }, year, month, day)
            calendarWithDateDialog.show(requireActivity().supportFragmentManager, "CalendarWithDateDialog")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Scrolling failures are caught, so a bad date only prints a stack trace and does not end the
     * dialog callback.
     */
    private fun setCalendarDate(year:Int,month:Int,day:Int){
        try {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year, month, day)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
