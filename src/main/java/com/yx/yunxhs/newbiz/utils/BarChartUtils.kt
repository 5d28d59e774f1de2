/*
 * Helpers that set up MPAndroidChart bar charts. Two init methods configure the axes, legend and
 * touch behaviour. The data methods then fill the chart with one or two series. Each data method
 * turns list positions into x values starting at 1, reuses the chart's existing data sets when it
 * has some and otherwise builds new ones, then installs an x-axis label formatter that maps an x
 * value back to a list index before calling invalidate(). The two-series methods call groupBars,
 * which moves the bars so group i fills x from i to i+1, so their formatters use the truncated x
 * value as the index. The single-series setData keeps x from 1 and subtracts one. The
 * DayAxisValueFormatter installed by the init methods is replaced by whichever data method runs
 * afterwards.
 */
package com.yx.yunxhs.newbiz.utils

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.widgets.DayAxisValueFormatter
import java.text.DecimalFormat

/**
 * Holds no state; every helper lives in the companion object and acts only on the BarChart passed
 * in.
 */
class BarChartUtils {
    companion object {

        /**
         * 设置两组柱状图数据，x轴标签取第一组的数值
         */
        fun setTwoBarChartData(
            barChart: BarChart,
            yAxisValue1: List<Float>,
            yAxisValue2: List<Float>
        ) {
            // Entry x values start at 1 and step by one per item, so the nth items of both series
            // share an x; groupBars later overwrites these x values.
            val values1 = ArrayList<BarEntry>()
            val values2 = ArrayList<BarEntry>()
            var baseValue = 1f
            for (yValue in yAxisValue1) {
                values1.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            baseValue = 1f
            for (yValue in yAxisValue2) {
                values2.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            var set1: BarDataSet
            var set2: BarDataSet
            when {
                (barChart.data != null && barChart.data.dataSetCount > 0) -> {
                    set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                    set2 = barChart.data.getDataSetByIndex(1) as BarDataSet
                    set1.values = values1
                    set2.values = values2
                    // Both notifications are needed after swapping values: the data recomputes its
                    // min and max, and the chart recalculates its axes before the next draw.
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()
                }
                else -> {
                    // Both sets get the same label text, and the init methods hide the legend, so
                    // only colour tells the two series apart.
                    set1 = BarDataSet(values1, "步数")
                    set2 = BarDataSet(values2, "步数")
                    set1.setDrawIcons(false)
                    set2.setDrawIcons(false)
                    set1.color = Color.parseColor("#00C586")
                    set2.color = Color.parseColor("#FFB16D")

                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set1)
                    dataSets.add(set2)

                    val data = BarData(dataSets)
                    data.setValueTextSize(10f)
                    barChart.data = data
                }
            }
            // Limits the visible span to at most seven x units, one grouped pair each; longer
            // lists extend past the viewport.
            barChart.setVisibleXRange(1f, 7f)
            val xAxis: XAxis = barChart.xAxis
            xAxis.valueFormatter = object: ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Labels show the first series' own values, not dates. With yAxisValue1 =
                    // [100, 200, 300], x 2.5 truncates to 2 and shows "300.0", and x 7 is clamped
                    // to 2 and also shows "300.0". x 3 passes the clamp unchanged and finds no
                    // item, so its label is empty.
                    var index = value.toInt()
                    if (index > yAxisValue1.size) {
                        index = yAxisValue1.size - 1
                    }
                    // Negative x, left of the first group, folds to index 0.
                    if (index <= 0) {
                        index = 0
                    }

                    var dayStr = ""
                    if (yAxisValue1.size > index) {
                        dayStr = yAxisValue1[index].toString()
                    }

                    return dayStr
                }
            }
            // Bar width must be set before groupBars, which sizes each group as 2 × (0.25 + 0.15)
            // + 0.2 = 1.0 x unit, so group i spans x i to i+1.
            barChart.barData.setBarWidth(0.25f)
            // The axis starts at 0 to match the fromX passed to groupBars, so the first group is
            // not cut off on the left.
            barChart.xAxis.axisMinimum = 0f
            // Rewrites every entry's x, replacing the 1-based positions built above.
            barChart.groupBars(0f, 0.2f, 0.15f)
            barChart.invalidate()
        }

        /**
         * 设置两组柱状图数据，x轴标签取 xAxisvalue
         */
        fun setTwoHomeBarChartData(
            barChart: BarChart,
            yAxisValue1: List<Float>,
            yAxisValue2: List<Float>,
            xAxisvalue: List<String>
        ) {
            // Same entry building, reuse rule and grouping as setTwoBarChartData. The differences
            // are coloured value text, labels taken from xAxisvalue, and whole-number value text.
            val values1 = ArrayList<BarEntry>()
            val values2 = ArrayList<BarEntry>()
            var baseValue = 1f
            for (yValue in yAxisValue1) {
                values1.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            baseValue = 1f
            for (yValue in yAxisValue2) {
                values2.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            var set1: BarDataSet
            var set2: BarDataSet
            when {
                (barChart.data != null && barChart.data.dataSetCount > 0) -> {
                    set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                    set2 = barChart.data.getDataSetByIndex(1) as BarDataSet
                    set1.values = values1
                    set2.values = values2
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()
                }
                else -> {
                    set1 = BarDataSet(values1, "步数")
                    set2 = BarDataSet(values2, "步数")
                    set1.setDrawIcons(false)
                    set2.setDrawIcons(false)
                    set1.color = Color.parseColor("#00C586")
                    set1.valueTextColor = Color.parseColor("#00C586")
                    set2.color = Color.parseColor("#FFB16D")
                    set2.valueTextColor = Color.parseColor("#FFB16D")

                    val dataSets = ArrayList<IBarDataSet>()
                    dataSets.add(set1)
                    dataSets.add(set2)

                    val data = BarData(dataSets)
                    data.setValueTextSize(10f)
                    barChart.data = data
                }
            }
            val xAxis: XAxis = barChart.xAxis
            xAxis.valueFormatter = object: ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The index is the truncated x, that is, the group number. With xAxisvalue =
                    // ["a", "b"], x 0.5 gives "a" and x 1.5 gives "b". x 2.5 gives index 2, which
                    // passes the size check but has no item, so its label is empty; x 3.5 and
                    // above return early with an empty label.
                    var index = value.toInt()
                    if (index > xAxisvalue.size) {
                        return ""
                    }
                    if (index <= 0) {
                        index = 0
                    }

                    var dayStr = ""
                    if (xAxisvalue.size > index) {
                        dayStr = xAxisvalue[index]
                    }

                    return dayStr
                }
            }
            // Set after both branches, so it applies on first build and on reuse.
            // DecimalFormat("#") drops the fraction with half-even rounding, so 1234.6 shows as
            // 1235 and 2.5 as 2.
            barChart.data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return "" + DecimalFormat("#").format(value)
                }
            })
            barChart.barData.setBarWidth(0.25f)
            barChart.xAxis.axisMinimum = 0f
            barChart.groupBars(0f, 0.2f, 0.15f)
            // Here the visible range is set after grouping rather than before it.
            barChart.setVisibleXRange(1f,7f)
            barChart.invalidate()
        }

        /**
         * 设置两组柱状图数据，x轴标签为 xAxisvalue 转换后的月日
         */
        fun setTwoHealthBarChartData(
            barChart: BarChart,
            yAxisValue1: List<Float>,
            yAxisValue2: List<Float>,
            xAxisvalue: List<String>
        ) {
            // Same layout and grouping as setTwoHomeBarChartData; only the label text and where
            // the value formatter is attached differ.
            val values1 = ArrayList<BarEntry>()
            val values2 = ArrayList<BarEntry>()
            var baseValue = 1f
            for (yValue in yAxisValue1) {
                values1.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            baseValue = 1f
            for (yValue in yAxisValue2) {
                values2.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            var set1: BarDataSet
            var set2: BarDataSet
            // Filled only on first build; on reuse the sets already held by the chart's data stay
            // in place.
            val dataSets = ArrayList<IBarDataSet>()
            when {
                (barChart.data != null && barChart.data.dataSetCount > 0) -> {
                    set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                    set2 = barChart.data.getDataSetByIndex(1) as BarDataSet
                    set1.values = values1
                    set2.values = values2
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()

                    // Each branch attaches the whole-number formatter to whatever BarData the
                    // chart now holds.
                    barChart.data.setValueFormatter(object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            return "" + DecimalFormat("#").format(value)
                        }
                    })

                }
                else -> {
                    set1 = BarDataSet(values1, "步数")
                    set2 = BarDataSet(values2, "步数")
                    set1.setDrawIcons(false)
                    set2.setDrawIcons(false)
                    set1.color = Color.parseColor("#00C586")
                    set1.valueTextColor = Color.parseColor("#00C586")
                    set2.color = Color.parseColor("#FFB16D")
                    set2.valueTextColor = Color.parseColor("#FFB16D")

                    dataSets.add(set1)
                    dataSets.add(set2)

                    val data = BarData(dataSets)
                    data.setValueTextSize(10f)
                    barChart.data = data
                    data.setValueFormatter(object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            return "" + DecimalFormat("#").format(value)
                        }
                    })
                }
            }
            val xAxis: XAxis = barChart.xAxis
            xAxis.valueFormatter = object: ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    var index = value.toInt()
                    if (index > xAxisvalue.size) {
                        return ""
                    }
                    if (index <= 0) {
                        index = 0
                    }

                    var dayStr = ""
                    if (xAxisvalue.size > index) {
                        // Label text comes from TimeUtil.getMMDDByData1 applied to the raw string,
                        // and a null result shows as an empty label. The index rules match
                        // setTwoHomeBarChartData.
                        dayStr = TimeUtil.getMMDDByData1(xAxisvalue[index]) ?: ""
                    }

                    return dayStr
                }
            }
            barChart.barData.setBarWidth(0.25f)
            barChart.xAxis.axisMinimum = 0f
            barChart.groupBars(0f, 0.2f, 0.15f)
            barChart.setVisibleXRange(1f, 7f)
            barChart.invalidate()
        }


        /**
         * 初始化柱状图表
         */
        fun initBarChart(errorBarChart: BarChart) {

            // Stays in effect only until a data method installs its own x formatter.
            val xAxisFormatter = DayAxisValueFormatter(errorBarChart)

            val xAxis: XAxis = errorBarChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            // Granularity 1 keeps ticks at least one x unit apart, so two ticks never truncate to
            // the same index in the data formatters.
            xAxis.granularity = 1f

            xAxis.labelCount = 17
            xAxis.valueFormatter = xAxisFormatter

            val leftAxis: YAxis = errorBarChart.axisLeft
            leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // Adds 15 percent of the axis range above the tallest bar, leaving room for value text
            // drawn above the bars.
            leftAxis.spaceTop = 15f
            leftAxis.axisMinimum = 0f
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.setDrawAxisLine(false)
            // Asks for seven labels without forcing the count, so the axis may pick rounder steps.
            leftAxis.setLabelCount(7, false)

            val l = errorBarChart.legend
            l.isEnabled = false

            errorBarChart.setDrawBarShadow(false)
            errorBarChart.setPinchZoom(false)
            // Zooming is off, so the span set by setVisibleXRange in the data methods is what the
            // user sees.
            errorBarChart.setScaleEnabled(false)
            errorBarChart.setDrawValueAboveBar(true)

            val rightAxis: YAxis = errorBarChart.axisRight
            rightAxis.setEnabled(false)

            val desc = errorBarChart.description
            desc.setEnabled(false)

            // Tap highlighting is off and both listener bodies are empty, so selecting a bar has
            // no effect.
            errorBarChart.setHighlightPerTapEnabled(false)

            errorBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {

                }

                override fun onNothingSelected() {

                }
            })

        }

        /**
         * 初始化双柱状图表
         */
        fun initTowBarChart(errorBarChart: BarChart) {

            val xAxisFormatter = DayAxisValueFormatter(errorBarChart)

            val xAxis: XAxis = errorBarChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f
            xAxis.labelCount = 17
            xAxis.valueFormatter = xAxisFormatter
            // Centres labels between grid lines, under each grouped pair. The centre of group i,
            // for example x 1.5, truncates to i in the data formatters.
            xAxis.setCenterAxisLabels(true)

            // 添加限制线
            val leftAxis: YAxis = errorBarChart.axisLeft

            // Two reference lines at 80 and 120 on the left axis; both fall on forced labels set
            // below.
            heightLimit(leftAxis, 80f, Color.parseColor("#FE6989"))
            heightLimit(leftAxis, 120f, Color.parseColor("#FE6989"))

            leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            leftAxis.spaceTop = 15f
            leftAxis.axisMinimum = 0f
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.setDrawAxisLine(false)

            // A fixed top of 200 together with the fixed bottom of 0 gives a stable scale whatever
            // the data.
            leftAxis.axisMaximum = 200f
            // Limit lines are drawn under the bars so they never cover them.
            leftAxis.setDrawLimitLinesBehindData(true)
            // With min 0, max 200 and six forced labels, the step is 40, giving 0, 40, 80, 120,
            // 160 and 200.
            leftAxis.setLabelCount(6, true)

            errorBarChart.setDrawBarShadow(false)
            errorBarChart.setPinchZoom(false)
            errorBarChart.setScaleEnabled(false)
            errorBarChart.setDrawValueAboveBar(true)

            val rightAxis: YAxis = errorBarChart.axisRight
            rightAxis.setEnabled(false)

            val desc = errorBarChart.description
            desc.setEnabled(false)

            val l = errorBarChart.legend
            l.isEnabled = false

            errorBarChart.setHighlightPerTapEnabled(false)

            errorBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {

                }

                override fun onNothingSelected() {

                }
            })

        }

        /**
         * Appends a 0.5-wide LimitLine at y = height on leftAxis, with the line and its text in
         * the same colour and any label at the right top. Lines accumulate, and nothing here
         * removes earlier ones, so a repeated call adds another line at the same height.
         */
        fun heightLimit(
            leftAxis: YAxis,
            height: Float,
            color: Int
        ) {
            val limitLine = LimitLine(height)
            limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
            limitLine.lineColor = color
            limitLine.lineWidth = 0.5f
            limitLine.textColor = color
            limitLine.textSize = 12f
            limitLine.typeface = Typeface.DEFAULT_BOLD
            leftAxis.addLimitLine(limitLine)
        }


        /**
         * Single-series variant with bar width 0.3 and no grouping. xAxisvalue needs at least
         * list.size items, because the label index is bounded by list.size only.
         */
        fun setData(
            errorBarChart: BarChart,
            list: List<Float>,
            xAxisvalue: List<String>
        ) {
            val values = ArrayList<BarEntry>()
            var baseValue = 1f
            for (yValue in list) {
                values.add(BarEntry(baseValue, yValue))
                baseValue++
            }

            val set1: BarDataSet
            // Reuse path expects index 0 to be a BarDataSet. Width is set again because it is
            // stored on the BarData.
            if (errorBarChart.data != null && errorBarChart.data.dataSetCount > 0) {
                set1 = errorBarChart.data.getDataSetByIndex(0) as BarDataSet
                set1.values = values
                errorBarChart.data.barWidth = 0.3f
                errorBarChart.data.notifyDataChanged()
                errorBarChart.notifyDataSetChanged()

            } else {
                set1 = BarDataSet(values, "步数")

                set1.setDrawIcons(false)
                set1.color = Color.parseColor("#4BC588")

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)

                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTextColor(Color.parseColor("#00C586"))
                errorBarChart.data = data
                errorBarChart.data.barWidth = 0.3f
            }
            // Applies to the set in both branches, so tapping never highlights a bar, whatever the
            // chart setting.
            set1.isHighlightEnabled = false
            errorBarChart.setVisibleXRange(1f,7f)
            val xAxis: XAxis = errorBarChart.xAxis
            xAxis.valueFormatter = object: ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Entries start at x 1 and are not regrouped, so x k maps to item k-1. With
                    // three items, x 1 gives xAxisvalue[0] and x 3 gives xAxisvalue[2]. x 0 clamps
                    // to index 0 and repeats the first label, while x 4 and above give an empty
                    // label.
                    var index = (value.toInt()) - 1
                    if (index > list.size) {
                        return ""
                    }
                    if (index <= 0) {
                        index = 0
                    }
                    var dayStr = ""
                    if (list.size > index) {
                        dayStr = xAxisvalue[index]
                    }
                    return dayStr
                }
            }

            // Whole-number value text as in the two-series methods, but attached to the data set
            // rather than the BarData.
            set1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return "" + DecimalFormat("#").format(value)
                }
            })

            // Redraws once data, labels and formatters are all in place.
            errorBarChart.invalidate()
        }
    }


}
