/*
 * Sets up an MPAndroidChart pie chart in one call and holds no state of its own. setPieChart
 * applies offsets, rotation and the legend settings, then passes the same chart and entries to
 * setPieChartData. setPieChartData builds a styled PieDataSet, wraps it in PieData with a percent
 * formatter, attaches it and redraws. Each call replaces the chart's data and clears any
 * selection.
 */
package com.yx.yunxhs.common.utils

import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

object ChartsUtils {

     fun setPieChart(pieChart: PieChart, pieValues: List<PieEntry>, title: String, showLegend: Boolean) {
        val mChart = pieChart
        mChart.setUsePercentValues(false)
        mChart.description.isEnabled = false
        // Offsets run left, top, right, bottom. The negative top pulls the pie upward, and 25 on
        // each side leaves room for the entry labels drawn outside the slices.
        mChart.setExtraOffsets(25f, -5f, 25f, 15f)

        mChart.centerText = title
        mChart.setCenterTextSize(22f)
        mChart.setDrawCenterText(false)

        mChart.setRotationAngle(120f)

        val legend: Legend = mChart.getLegend()
        if (showLegend) {
            legend.isEnabled = true
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.orientation = Legend.LegendOrientation.VERTICAL
            legend.setDrawInside(false)
            legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT
        } else {
            legend.isEnabled = false
        }

        setPieChartData(pieChart, pieValues)
    }

    private fun setPieChartData(pieChart: PieChart, pieValues: List<PieEntry>) {

        val dataSet: PieDataSet = PieDataSet(pieValues, "")
        dataSet.sliceSpace = 3f
        dataSet.selectionShift = 8f
        // add a lot of colors
        val colors = ArrayList<Int>()
        // There are eight colors. With more than eight slices the library cycles through the list
        // again, so the ninth slice gets the first color.
        colors.add(Color.rgb(0xb5, 0xc2, 0xca))
        colors.add(Color.rgb(0x81, 0xd8, 0xc8))
        colors.add(Color.rgb(0xf1, 0xd6, 0x91))
        colors.add(Color.rgb(0x6c, 0xb0, 0xdf))
        colors.add(Color.rgb(0xc3, 0xdd, 0x9b))
        colors.add(Color.rgb(0xfb, 0xd7, 0xbf))
        colors.add(Color.rgb(0xed, 0xbd, 0xbd))
        colors.add(Color.rgb(0xac, 0xd9, 0xf3))
        dataSet.colors = colors

        dataSet.valueTextColor = Color.WHITE

        // Value lines start at 80% of the radius and have two segments. Because slice colors are
        // used for them, each line matches its slice rather than the blue set here.
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.3f
        dataSet.valueLinePart2Length = 0.4f
        dataSet.valueLineColor = Color.BLUE
        dataSet.isUsingSliceColorAsValueLineColor = true

        dataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        pieChart.setEntryLabelColor(Color.BLACK)

        dataSet.color

        val data: PieData = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)

        pieChart.setData(data)
        // Passing null clears any selection left over from earlier data, and invalidate redraws
        // with the new data.
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }

}
