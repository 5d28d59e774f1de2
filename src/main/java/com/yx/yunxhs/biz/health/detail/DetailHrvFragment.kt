/*
 * Shows two daily scores, a mental pressure index and a body fatigue index, read from
 * HomeCardViewModel's hrvReportEntity. onViewCreated first subscribes to that LiveData. It then
 * hooks the CalendarView so that each selected date is formatted by TimeUtil.getCurTimeByYYYYMM
 * and requested again, and finally requests the current time's data. Each emitted report either
 * fills both score panels or swaps to the empty layout. The band label, the tip sentence and the
 * info dialogs come from helper methods that compare against the same HrvConstant thresholds. A
 * calendar button opens a date dialog whose choice scrolls the CalendarView.
 */
package com.yx.yunxhs.biz.health.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.FourDegreeLayout
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

class DetailHrvFragment : BaseFragment(),OnCalendarButtonClickListener {

    /**
     * Created through viewModels(), so the report LiveData and the hrvDetailInfo requests share
     * one instance for this fragment's lifetime.
     */
    private val mViewModel by viewModels<HomeCardViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner so the callback stops when the view is destroyed, which
        // keeps the requireView() calls inside it valid.
        mViewModel.hrvReportEntity.observe(viewLifecycleOwner, Observer {

            // Both averages must be non-negative for the report to show. A null report, or a
            // negative average in either score, shows the empty layout instead: msiAvg=42 with
            // psiAvg=-1 gives the empty view.
            if(it != null && it.msiAvg >= 0 && it.psiAvg >= 0) {
                requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =  View.VISIBLE
                if (it.msiAvg >= 0) {
                    requireView().findViewById<LinearLayout>(R.id.layout_mantel_pressure).visibility = View.VISIBLE
                    // Joins minimum and maximum with a hyphen, so msiMin=20 and msiMax=65 give
                    // "20-65".
                    requireView().findViewById<TextView>(R.id.tvMentalPressureScope).text =  it.msiMin.toString() + "-" + it.msiMax.toString()
                    // The band label from getStage goes in the unit slot and the raw average in
                    // the value slot.
                    requireView().findViewById<CenterValueUnitText>(R.id.mentalPressureValue).setUnitText(getStage(it.msiAvg))
                    requireView().findViewById<CenterValueUnitText>(R.id.mentalPressureValue).setValueText(it.msiAvg.toString())
                    requireView().findViewById<TextView>(R.id.textMentalTips).text = getMentalPressureTips(it.msiAvg)
                    // Only the pressure gauge calls selectColor(1) before setting its progress;
                    // the body gauge below sets progress only.
                    requireView().findViewById<FourDegreeLayout>(R.id.pressureDegreeView).selectColor(1)
                    requireView().findViewById<FourDegreeLayout>(R.id.pressureDegreeView).setProgress(it.msiAvg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_mantel_pressure).visibility = View.GONE
                }
                if (it.psiAvg >= 0) {
                    requireView().findViewById<LinearLayout>(R.id.layout_body_pressure).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBodyPressureScope).text =  it.psiMin.toString() + "-" + it.psiMax.toString()
                    requireView().findViewById<CenterValueUnitText>(R.id.bodyPressureValue).setUnitText(getStage(it.psiAvg))
                    requireView().findViewById<CenterValueUnitText>(R.id.bodyPressureValue).setValueText(it.psiAvg.toString())
                    requireView().findViewById<TextView>(R.id.textBodyTips).text = getBodyPressureTips(it.psiAvg)
                    requireView().findViewById<FourDegreeLayout>(R.id.bodyDegreeView).setProgress(it.psiAvg)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_body_pressure).visibility = View.GONE
                }
            } else {
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility =  View.GONE
                requireView().findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            }

        })

        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // A null calendar still triggers a request, with an empty string instead of a
                // formatted time.
                mViewModel.hrvDetailInfo(calendar?.let { TimeUtil.getCurTimeByYYYYMM(it.timeInMillis) } ?: "")
            }
        })

        // Loads data for the current time on first display, before any calendar selection.
        mViewModel.hrvDetailInfo(TimeUtil.getCurTimeByYYYYMM(System.currentTimeMillis()))

        initListener()
    }

    private  fun initListener() {
        // Each info icon opens a bottom dialog that explains its score.
        requireView().findViewById<ImageView>(R.id.ivHrvPressureAlert).setOnClickListener {
            showHrvGuide()
        }

        requireView().findViewById<ImageView>(R.id.ivBodyPressureAlert).setOnClickListener {
            showBodyGuide()
        }
    }

    private fun showHrvGuide() {
        val text = "精神压力指数是通过（启明）算法对您的HRV（心率变异性）数据分析，计算您的交感神经变化，并综合年龄/性别等多重信息计算得出精神压力指数得分，分值区间0～100分。\n" +
                "分值越低，精神状态越好，反之分值越高，其承受压力越重。机体的疲劳感也会愈发加重，容易出现心悸、胸闷、头痛等症状，同时伴随精神情绪的不稳定等现象。"
        // Shown on childFragmentManager, so the dialog belongs to this fragment.
        NormalBottomTextAlertDialog.newInstance("精神压力指数",text).show(childFragmentManager)
    }

    private fun showBodyGuide() {
        val text = "身体疲劳指数是通过性别/年龄等个人信息叠加心电信息通过（启明）算法计算得分，分值区间为0～100分。\n" +
                "得分越低说明疲劳度越低，反之分值越高，疲劳度越高。包括身体上、精神上的疲劳，轻则出现一点疲劳感，稍事休息即可恢复；偶有出现疲乏、腿痛、心悸的感觉，重则除了疲乏、腿痛、心悸以外，尚有头痛、胸痛、恶心、甚至呕吐等征象；身体素质良好可很快恢复，如身体素质较差则很难较快恢复，甚至加重自身症状造成损伤。"
        NormalBottomTextAlertDialog.newInstance("身体疲劳指数",text).show(childFragmentManager)
    }

    /**
     * Checks the thresholds from HRV_LEVEL_ONE upward, and the first one the value is not above
     * picks the sentence. A value equal to a threshold falls in the lower band, and anything above
     * HRV_LEVEL_THREE gets the last sentence.
     */
    fun getMentalPressureTips(value: Int) : String{
        var str = "您当日平均精神压力为" + value + "分，"
        if(value <= HrvConstant.HRV_LEVEL_ONE) {
            return str + "处于放松状态，请继续保持"
        } else if(value <= HrvConstant.HRV_LEVEL_TWO) {
            return str + "处于标准范围。"
        } else if(value <= HrvConstant.HRV_LEVEL_THREE) {
            return str + "处于紧张状态，适当放松心情。"
        } else {
            return str + "处于高度紧张状态，请注意情绪、心情等调节。"
        }
    }

    /**
     * Uses the same banding as getMentalPressureTips, with fatigue wording.
     */
    fun getBodyPressureTips(value: Int) : String{
        var str = "您的身体疲劳指数为" + value + "分，"
        if(value <= HrvConstant.HRV_LEVEL_ONE) {
            return str + "处于放松状态。"
        } else if(value <= HrvConstant.HRV_LEVEL_TWO) {
            return str + "处于标准范围。"
        } else if(value <= HrvConstant.HRV_LEVEL_THREE) {
            return str + "处于疲劳状态，适当休息。"
        } else {
            return str + "处于过度疲劳状态，请注意休息。"
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Presets the dialog with the day currently selected in the CalendarView, and passes the
     * picked date to setCalendarDate. Exceptions, such as requireView() throwing when no view
     * exists, are printed instead of propagated.
     */
    override fun onCalendarButtonClick() {
        try {

            val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
            val curCalendar = calendarView.selectedCalendar

            var day = curCalendar.day
            var month = curCalendar.month
            var year = curCalendar.year
            val dialog = CalendarWithDateDialog.newInstance(object:
                OnCalendarDaySelectedListener {
                override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                    setCalendarDate(year,month,day)
                    println("DetailSleepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")
                }
            },year,month,day)
            // Shown on the activity's fragment manager rather than on childFragmentManager.
            dialog.show(requireActivity().supportFragmentManager, "CalendarWithDateDialog")
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 跳转时间选择框的时间
     * */
    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        try {
            val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
            // Moves the CalendarView to the picked day; any failure is only printed.
            calendarView.scrollToCalendar(year,month,day)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_hrv
    }

    /**
     * Uses the same threshold order as the tip methods, so a given value always gets a matching
     * label and tip.
     */
    fun getStage(value: Int) : String{
        if(value <= HrvConstant.HRV_LEVEL_ONE) {
            return "放松"
        } else if(value <= HrvConstant.HRV_LEVEL_TWO) {
            return "标准"
        } else if(value <= HrvConstant.HRV_LEVEL_THREE) {
            return "中等"
        } else {
            return "偏高"
        }
    }

    /**
     * Takes no arguments, so the fragment is built without a bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = DetailHrvFragment()

    }

}
