/*
 * Shows a user's blood pressure history for the period type passed to newInstance, as a
 * latest-reading summary and a two-line chart. Each resume asks HomeCardViewModel for that
 * period's history. The pressureList observer then toggles the content views, fills the latest
 * value, its time and an alert text, and redraws the chart. A reading added through
 * BloodPressureAddDialog is upserted through the same view model and then triggers another history
 * fetch, so the observer redraws. initObserver runs in onViewCreated, so the observer is already
 * registered when the first fetch from onResume returns.
 */
package com.yx.yunxhs.biz.health.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.home.home.data.MonitorBloodPressureEntity
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.dialog.BloodPressureAddDialog
import kotlinx.android.synthetic.main.fragment_detail_blood_pressure.*

class DetailPressureFragment : BaseFragment(), OnCalendarButtonClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_blood_pressure
    }

    companion object {
        /**
         * Argument key under which newInstance stores the period type; refreshBloodData reads it
         * back, and a missing key yields 0, the value of TYPE_MONTH.
         */
        private const val DETAIL_TYPE = "TYPE_HISTORY"
        val TYPE_MONTH = 0

        var TYPE_WEEK = 1
            private set

        @JvmStatic
        fun newInstance(type: Int): DetailPressureFragment {
            val fragment = DetailPressureFragment()
            val bundle = Bundle()
            bundle.putInt(DETAIL_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Scoped to this fragment, so the pressureList it exposes belongs to this fragment's instance
    // only.
    internal val mViewModel: HomeCardViewModel by viewModels()
    override fun onCalendarButtonClick() {
        // The selected date is only printed; it does not change which history is fetched.
        CalendarDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                println("DetailSleepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")
            }
        }).show(requireActivity().supportFragmentManager, "calendarDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initListener()
    }

    private fun initListener() {
        tvConfirm.setOnClickListener {
            updateBloodPressure()
        }
    }

    private fun updateBloodPressure() {
        val mDialog = BloodPressureAddDialog.newInstance()
        // When the dialog confirms, its values go to monitorBloodUpsert. The completion block
        // first calls the dialog's success callback, then refetches the history so the observer
        // redraws with the new reading.
        mDialog.setClickListener { updateDate, systolicPressure, diastolicPressure, pulse, success ->
            mViewModel.monitorBloodUpsert(
                updateDate,
                systolicPressure,
                diastolicPressure,
                pulse
            ) {
                success()
                // 刷新列表
                refreshBloodData()
            }
        }
        mDialog.show(childFragmentManager)
    }

    // Runs before every chart redraw from the observer, so styling is reapplied each time a list
    // arrives.
    private fun initChart() {
        lineChart.setBackgroundColor(Color.WHITE)

        // 边框，网格布局
        lineChart.setDrawGridBackground(false)
        lineChart.setNoDataText("no data")
        lineChart.setNoDataTextColor(Color.WHITE)
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)

        // 右边Y轴隐藏
        lineChart.axisRight.setDrawLabels(false)

        // 底部X轴
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.granularity = 1F

        lineChart.setDrawBorders(false)
        // 介绍
        val description: Description = lineChart.description
        description.isEnabled = false

        lineChart.axisRight.isEnabled = false
        lineChart.axisLeft.gridColor = resources.getColor(R.color.color_999999_a50)
        //图例相关
        lineChart.legend.form = Legend.LegendForm.NONE
    }

    /**
     * 设置数据
     *
     * @param bloodPressureEntities
     */
    fun setData2(bloodPressureEntities: List<MonitorBloodPressureEntity>) {

        // Asks for one x label per reading, with the count not forced.
        lineChart.xAxis.setLabelCount(bloodPressureEntities.size, false);

        val values1: ArrayList<Entry> = ArrayList()
        val values2: ArrayList<Entry> = ArrayList()

        // Readings are placed at x = 1, 2, 3 and so on, so the reading at list index i sits at x =
        // i + 1, which the label formatter undoes by subtracting 1. A null pressure is plotted at
        // 80.
        var xValue = 1F
        bloodPressureEntities.forEach { bloodPressureEntity ->
            values1.add(Entry(xValue, bloodPressureEntity.systolicPressure?.toFloat() ?: 80F))
            values2.add(Entry(xValue, bloodPressureEntity.diastolicPressure?.toFloat() ?: 80F))
            xValue += 1F
        }

        // set1
        val set1 = LineDataSet(values1, "")
        set1.setDrawIcons(false)
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = Color.parseColor("#ff2c9fda")
        set1.lineWidth = 1f

        val drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.fade_green) }
        set1.setDrawCircleHole(false)

        // set2
        val set2 = LineDataSet(values2, "")
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = Color.parseColor("#FAC756")
        set2.setDrawIcons(false)
        set2.lineWidth = 1f

        val drawable2 = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.fade_red
            )
        }
        set2.setDrawCircleHole(false)

        // 设置数据
        val data = LineData(set1, set2)
        lineChart.data = data
        // 只显示x坐标7个
        lineChart.setVisibleXRangeMaximum(7F)
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                println("lineChart.xAxis.valueFormatter  value$value")
                // Axis values at or below 0 get no label.
                if (value <= 0) {
                    return ""
                }
                // Maps the axis value back to a list index and clamps it to the list's range. For
                // example, value 12.0 with 10 readings gives index 11, which is clamped to 9. A
                // thrown exception is caught and leaves the label empty.
                var index = value.toInt() - 1
                if (index >= bloodPressureEntities.size) {
                    index = bloodPressureEntities.size - 1
                }
                var result = ""
                try {
                    if (index <= 0) {
                        index = 0
                    }
                    result = bloodPressureEntities[index]?.updateDate ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The stored updateDate is converted to a month-day form through TimeUtil, and a
                // null result becomes an empty string.
                return StringUtils.trimToEmpty(TimeUtil.getMMDDByData(result))
            }
        }
        lineChart.invalidate()
    }

    private fun initObserver() {
        mViewModel.pressureList.observe(viewLifecycleOwner, Observer {
            try {
                // The scroll content is shown only when the list has at least one reading; a null
                // list counts as empty.
                if ((it?.size ?: 0) > 0) {
                    nestedScrollView.visibility = View.VISIBLE
                } else {
                    nestedScrollView.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                if (it?.isNotEmpty() == true) {
                    // The last element is presented as the latest reading. Because the chart is
                    // drawn from the reversed list, this element is plotted at x = 1.
                    val lastEntity = it.last()
                    textPressureValue.text = "${lastEntity.systolicPressure}/${lastEntity.diastolicPressure}"
                    textUpdateTime.text =
                        "最新血压(${TimeUtil.getMMDDHHByData(lastEntity.updateDate)})"
                    // Missing pressures are classified as 0.
                    textTips.text = getBloodAlertText(
                        lastEntity.systolicPressure ?: 0,
                        lastEntity.diastolicPressure ?: 0
                    )
                    layoutBloodPressure.visibility = View.VISIBLE
                    initChart()
                    val lineData = it

                    // 反转列表顺序后绘制图表
                    setData2(lineData.reversed())

                } else {
                    initChart()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshBloodData()
    }

    internal fun refreshBloodData() {
        // The period type comes from the fragment arguments.
        var type = arguments?.getInt(DETAIL_TYPE) ?: 0
        mViewModel.monitorBloodSelectHistory(type)
    }

    private fun getBloodAlertText(high: Int, low: Int): String {
        // Branches are tested top-down and the first match wins. For 130/85, the first branch
        // fails because 130 is not below 90, and the second fails because 85 is not below 60. The
        // third fails because 130 is not below 120, and the fourth matches, giving the high-normal
        // text. For 139/85, the fourth branch fails because 139 is not below 139. The fifth fails
        // because neither 139 reaches 140 nor 85 reaches 90, so the else text, the normal-range
        // message, is returned. For 100/50, the second branch matches, giving the low-pressure
        // text.
        return when {
            high < 90 && low < 90 -> {
                "当前血压处于偏低状态，请留意"
            }
            high < 140 && low < 60 -> {
                "当前血压处于偏低状态，请留意"
            }
            high < 120 && high >= 90 && low < 80 && low >= 60 -> {
                "当前血压在正常范围，请继续保持"
            }
            high < 139 && high >= 120 && low < 90 && low >= 80 -> {
                "当前血压在正常高值范围"
            }
            high >= 140 || low >= 90 -> {
                "当前血压处于升高状态，请留意"
            }
            else -> {
                "当前血压在正常范围，请继续保持"
            }
        }
    }

}
