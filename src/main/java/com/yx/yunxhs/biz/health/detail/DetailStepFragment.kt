/*
 * Shows a step-count detail screen: summary figures plus a week or month bar chart, switched by a
 * tab bar linked to a ViewPager2. Data flows one way: a tab choice stores its index in position
 * and asks the view model for that period. The view model's LiveData then pushes a StepInfoEntity
 * into the observer, which fills the summary widgets and calls setData. setData reads position
 * again to decide which of the two charts gets the entries, so position must be set before
 * selectStepInfo is called. Both charts are configured once in onViewCreated before any data
 * arrives.
 */
package com.yx.yunxhs.biz.health.detail

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.utils.BigDecimalUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.biz.home.home.vm.HomeStepViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.services.step.StepDetailEntity
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.DayAxisValueFormatter
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.home.BottomValueUnitText
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

/**
 * @Description 计步器的详情页
 */
class DetailStepFragment : BaseFragment(), OnCalendarButtonClickListener {
    /**
     * A plain instance built lazily on first use and held only by this fragment, so its LiveData
     * lives as long as the fragment object.
     */
    private val viewModel by lazy { HomeStepViewModel() }

    companion object {

        @JvmStatic
        fun newInstance(): DetailStepFragment {
            return DetailStepFragment()
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_detail_step

    override fun onCalendarButtonClick() {

        // The picked date is only logged; it does not trigger a new data request.
        val calendarDialog = CalendarDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                println("DetailStepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")
            }

        })

        calendarDialog.show(requireActivity().supportFragmentManager, "calendarDialog")
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvBottomStepUnit).text = "日平均步数"
        requireView().findViewById<TextView>(R.id.tvCenterStepUnit).text = "累计步数"
        requireView().findViewById<TextView>(R.id.tvCenterCaloriesUnit).text = "累计热量"
        requireView().findViewById<TextView>(R.id.tvCenterDistanceUnit).text = "累计距离"



        // Bound to viewLifecycleOwner, so emissions stop when the view is destroyed and
        // requireView() inside is valid whenever this runs.
        viewModel.getStepEntity().observe(viewLifecycleOwner, Observer<StepInfoEntity> {
            requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterStep)
                .setValueText(it.stepNumber.toString())
            requireView().findViewById<BottomValueUnitText>(R.id.bvutStepTotal)
                .setValueText(it.stepNumberAvg.toString())
            requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterCalories)
                .setValueText(it.calorie.toString())
            // Distance is truncated to Int (null becomes 0) and divided by 1000.0 before
            // formatting, e.g. 2350 becomes 2.35.
            requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterDistance)
                .setValueText(
                    BigDecimalUtils.showNoZeroTwoFloorStr(
                        BigDecimalUtils.div(
                            it.distance?.toInt() ?: 0, 1000.toDouble()
                        )
                    )
                        .toString()
                )


            // The list is plotted in reverse of the order the view model supplies, so its last
            // element becomes bar 1.
            setData(it.list.reversed())
        })


        // Both charts get the same axis setup up front; only one is made visible later by setData.
        initBarChart(requireView().findViewById(R.id.stepBarWeekChart))
        initBarChart(requireView().findViewById(R.id.stepBarMonthChart))
        initViewpager()
        // Initial load uses position 0, the week view, matching the ViewPager reset in
        // initViewpager.
        viewModel.selectStepInfo(position)
    }

    /**
     * Index of the selected tab: 0 means the week chart, and any other value means the month chart
     * in setData.
     */
    var position: Int = 0

    private fun initViewpager() {
        requireView().findViewById<TabLayout>(R.id.tlEcgDetailTab)
            .setSelectedTabIndicatorColor(resources.getColor(R.color.color_ff00c586))
        requireView().findViewById<ViewPager2>(R.id.stepViewpager).adapter =
            BloodPressureVpAdapter(this)
        // Each tab gets a custom inflated view so updateTab can later restyle its TextView; the
        // tab background is set transparent-coloured.
        TabLayoutMediator(
            requireView().findViewById(R.id.tlEcgDetailTab),
            requireView().findViewById(R.id.stepViewpager),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
                    val v = View.inflate(activity, R.layout.item_home_tab_text, null)
                    tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
                    (v  as ViewGroup).clipChildren = false
                    val tvTab = v.findViewById<TextView>(R.id.tvTab)
                    // Indexes other than 0 and 1 fall back to the week label.
                    when (i) {
                        0 -> {
                            tvTab.text = "周视图"
                        }
                        1 -> {
                            tvTab.text = "月视图"
                        }
                        else -> {
                            tvTab.text = "周视图"

                        }
                    }

                    tab.customView = v
                }
            }
        ).attach()

        // Selecting a tab restyles it, stores its index and requests that period's data.
        // Reselecting only restyles, so tapping the current tab does not reload.
        requireView().findViewById<TabLayout>(R.id.tlEcgDetailTab)
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    updateTab(tab, true)

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    updateTab(tab, false)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTab(tab, true)
                    position = tab?.position ?: 0

                    viewModel.selectStepInfo(position)
                }

            })
        // Starts on page 0 without animation.
        requireView().findViewById<ViewPager2>(R.id.stepViewpager).setCurrentItem(0, false)

    }

    /**
     * Position of the tab last passed to updateTab as selected or reselected.
     */
    private var lastSelectedItem: Int = 0
    /**
     * A null tab is ignored. A selected tab gets 18sp text in the darker colour, and an unselected
     * one gets 16sp in the lighter colour. A tab without a custom view only updates
     * lastSelectedItem.
     */
    private fun updateTab(tab: TabLayout.Tab?, isReSelected: Boolean) {
        if (tab == null) {
            return
        }
        if (isReSelected) {
            lastSelectedItem = tab.position
        }

        val customView = tab.customView
        if (customView != null) {
            val tab = customView.findViewById<TextView>(R.id.tvTab)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isReSelected) 18f else 16f)
            tab.setTextColor(if (isReSelected) resources.getColor(R.color.color_ff333333) else resources.getColor(R.color.color_ff666666))
        }
    }


    /**
     * Sets up the X axis at the bottom with one-unit steps and up to 17 labels. The left axis
     * starts at 0 with 8 labels and 15% headroom, while the right axis, description, zoom and
     * scaling are turned off. The DayAxisValueFormatter set here is replaced by setData's
     * formatter once data arrives.
     */
    private fun initBarChart(stepBarChart: BarChart) {
        val xAxisFormatter = DayAxisValueFormatter(stepBarChart)

        val xAxis = stepBarChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f // only intervals of 1 day
        xAxis.labelCount = 17
        xAxis.valueFormatter = xAxisFormatter


        val leftAxis = stepBarChart.axisLeft
        leftAxis.setLabelCount(8, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.axisMinimum = 0f


        stepBarChart.setDrawBarShadow(false)
        stepBarChart.setPinchZoom(false)
        stepBarChart.setScaleEnabled(false)
        stepBarChart.setDrawValueAboveBar(true)


        val rightAxis = stepBarChart.axisRight
        rightAxis.isEnabled = false

        val description = stepBarChart.description
        description.isEnabled = false
    }

    private fun setData(list: List<StepDetailEntity>) {

        // position 0 shows the week chart and hides the month chart; any other value does the
        // reverse.
        var targetMyBarChart: MyBarChart = requireView().findViewById(R.id.stepBarWeekChart)
        if (position == 0) {
            targetMyBarChart = requireView().findViewById(R.id.stepBarWeekChart)
            requireView().findViewById<MyBarChart>(R.id.stepBarMonthChart).visibility = View.GONE
        } else {
            targetMyBarChart = requireView().findViewById(R.id.stepBarMonthChart)
            requireView().findViewById<MyBarChart>(R.id.stepBarWeekChart).visibility = View.GONE
        }
        targetMyBarChart.visibility = View.VISIBLE

        val values = ArrayList<BarEntry>()
        // X values start at 1, so list[k] sits at x = k + 1; the label formatter below subtracts 1
        // to map back.
        var i = 1
        list.forEach { single ->
            val barEntry = BarEntry(i.toFloat(), single.stepNumber.toFloat())
            values.add(barEntry)
            i++
        }

        // If the chart already holds a dataset, only its entries are swapped and both the data and
        // chart are notified. Otherwise a new dataset with the label and colour is built, so those
        // style settings are applied only on first fill.
        if (targetMyBarChart.data != null &&
            targetMyBarChart.data.dataSetCount > 0
        ) {
            val set1 = targetMyBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = values
            targetMyBarChart.data.notifyDataChanged()
            targetMyBarChart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet

            set1 = BarDataSet(values, "步数")
            set1.setDrawIcons(false)
            set1.color = Color.parseColor("#4BC588")
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            targetMyBarChart.data = data
        }
        // At most 7 X units are visible at once; a longer month list has to be scrolled
        // horizontally.
        targetMyBarChart.setVisibleXRangeMaximum(7f);

        val xAxis = targetMyBarChart.xAxis
        // Maps an axis value back to a list element. For example, x = 3 gives index 2 and shows
        // list[2].updateDate as month/day. Indexes below 0 clamp to 0, and indexes above size
        // clamp to size - 1. An index equal to size, or any index on an empty list, yields an
        // empty label. A null updateDate is passed to TimeUtil as an empty string.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                var index = value.toInt()
                index -= 1
                if (index > list.size) {
                    index = list.size - 1
                }

                if(index <= 0){
                    index = 0
                }
                return if (list.size > index) {
                    TimeUtil.getMMDDByData(list[index].updateDate ?: "") ?.toString() ?: ""
                } else {
                    ""
                }
            }

        }
        // Forces a redraw so new entries, visibility and the formatter take effect.
        targetMyBarChart.invalidate()
    }
}
