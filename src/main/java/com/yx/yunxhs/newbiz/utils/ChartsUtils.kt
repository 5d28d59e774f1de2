/*
 * Styles an MPAndroidChart PieChart as a ring chart that shows each slice as a percentage of the
 * total, with a two-part center text. Each public setter applies the chart-wide styling (offsets,
 * hole, white ring, legend) and then calls its private data step. The data step builds a
 * PieDataSet from the entries and colors, attaches a one-decimal percent formatter, and calls
 * invalidate so the chart redraws. The two variants differ in how the center string is split (last
 * 3 or last 4 chars) and in whether value labels are drawn outside the slices with leader lines.
 */
package com.yx.yunxhs.newbiz.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

object ChartsUtils {

    /**
     *康复治疗
     */
    fun setPieChartRehabilitation(
        context: Context,
        pieChart: PieChart,
        pieValues: List<PieEntry>,
        title: String,
        showLegend: Boolean,
        totalCount: String,
        colors: ArrayList<Int>
    ) {
        // With percent values on, the chart turns each entry into its share of the sum before
        // formatting, so entries 30 and 10 reach the formatter as 75 and 25.
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        // Offsets are left, top, right, bottom, leaving room around the ring for labels drawn
        // outside the slices.
        pieChart.setExtraOffsets(25f, 25f, 25f, 15f)

        pieChart.centerText = title
        pieChart.setCenterTextSize(12f)
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 120f
        // The hole covers 75% of the radius and the opaque white transparent circle reaches 85%,
        // so a solid white band sits between the slices and the light hole.
        pieChart.holeRadius = 75f
        pieChart.centerText = generateCenterSpannableTextRehabilitation(totalCount)
        pieChart.setHoleColor(Color.parseColor("#F2F5FA"))
        pieChart.transparentCircleRadius = 85f
        pieChart.transparentCircleAlpha = 255
        pieChart.setTransparentCircleColor(Color.parseColor("#ffffffff"))
        pieChart.setDrawSlicesUnderHole(true)

        val legend: Legend = pieChart.legend
        // When shown, the legend sits at the top left, stacked vertically, outside the chart area;
        // when hidden, no legend space is reserved.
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
        //设置value值
        setPieChartDataRehabilitation(pieChart, pieValues, colors)
    }

    private fun setPieChartDataRehabilitation(pieChart: PieChart, pieValues: List<PieEntry>, colors: ArrayList<Int>) {
        // Pattern keeps exactly one decimal with grouping separators, e.g. 33.333 becomes "33.3"
        // and 1234.5 becomes "1,234.5".
        val df = DecimalFormat("###,###,##0.0")
        val pieDataSet = PieDataSet(pieValues, null)

        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 8f
        pieDataSet.colors = colors
        pieDataSet.valueTextColor = Color.WHITE
        // Leader line lengths of 0 leave only the start offset at 80% of the radius, so no visible
        // connector lines are drawn for this variant.
        pieDataSet.setValueLinePart1OffsetPercentage(80f)
        pieDataSet.setValueLinePart1Length(0f)
        pieDataSet.setValueLinePart2Length(0f)
        // Per-slice text colors are set after the white default on the line above, so they replace
        // it and each value takes its slice's color.
        pieDataSet.setValueTextColors(colors)
        pieDataSet.isUsingSliceColorAsValueLineColor = true
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieChart.setEntryLabelColor(Color.BLACK);

        val pieData = PieData(pieDataSet)
        // Value text size 0 keeps the percent values from showing in this variant, although the
        // formatter is still attached.
        pieData.setValueTextSize(0f)

        pieChart.data = pieData
        // Clears any highlight left over from previous data before the new set is shown.
        pieChart.highlightValues(null)
        // The formatter is applied to the data already set on the chart, so it must come after
        // pieChart.data is assigned; a value of 25 is shown as "25.0%".
        pieChart.data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return df.format(value) .toString() + "%"
            }
        })
        pieChart.invalidate()
    }




    /**
     * Shares the chart styling of setPieChartRehabilitation; the center text keeps its last 4
     * chars small, and the data step draws labelled values.
     */
    fun setPieChart(
        context: Context,
        pieChart: PieChart,
        pieValues: List<PieEntry>,
        title: String,
        showLegend: Boolean,
        totalCount: String,
        colors: ArrayList<Int>
    ) {
        pieChart.setUsePercentValues(true)
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(25f, 25f, 25f, 15f)

        pieChart.centerText = title
        pieChart.setCenterTextSize(12f)
        pieChart.setDrawCenterText(true)
        pieChart.rotationAngle = 120f
        pieChart.holeRadius = 75f
        pieChart.centerText = generateCenterSpannableText(totalCount)
        pieChart.setHoleColor(Color.parseColor("#F2F5FA"))
        pieChart.transparentCircleRadius = 85f
        pieChart.transparentCircleAlpha = 255
        pieChart.setTransparentCircleColor(Color.parseColor("#ffffffff"))
        pieChart.setDrawSlicesUnderHole(true)

        val legend: Legend = pieChart.legend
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
        //设置value值
        setPieChartData(pieChart, pieValues, colors)
    }

    private fun setPieChartData(pieChart: PieChart, pieValues: List<PieEntry>, colors: ArrayList<Int>) {
        val df = DecimalFormat("###,###,##0.0")
        val pieDataSet = PieDataSet(pieValues, "")

        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 8f
        pieDataSet.colors = colors
        pieDataSet.valueTextColor = Color.WHITE
        pieDataSet.setValueLinePart1OffsetPercentage(80.0f)
        // Leader lines start at 80% of the radius with segments of 0.3 and 0.4, carrying the
        // 10-size value labels outside the slices in slice colors.
        pieDataSet.setValueLinePart1Length(0.3f)
        pieDataSet.setValueLinePart2Length(0.4f)
        pieDataSet.setValueTextColors(colors)
        pieDataSet.isUsingSliceColorAsValueLineColor = true
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieChart.setEntryLabelColor(Color.BLACK);

        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(10f)

        pieChart.data = pieData
        pieChart.highlightValues(null)
        pieChart.data.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return df.format(value).toString() + "%";
            }
        })
        pieChart.invalidate()
    }

    /**
     * The first length-4 chars are shown 1.5x size in the dark color, and the last 4 at normal
     * size in the lighter gray; for a 7-char string, chars 0 to 2 are enlarged. The source needs
     * at least 4 chars, or the span end becomes negative and setSpan throws.
     */
    private fun generateCenterSpannableText(source: String): SpannableString? {
        val s = SpannableString(source)
        s.setSpan(RelativeSizeSpan(1.5f), 0, source.length - 4, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 0, source.length - 4, 0)
        s.setSpan(ForegroundColorSpan(Color.parseColor("#32415E")), 0, source.length - 4, 0)

        s.setSpan(RelativeSizeSpan(1f), source.length - 4, s.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), source.length - 4, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.parseColor("#808EA9")), source.length - 4, s.length, 0)

        return s
    }

    /**
     * Same split as generateCenterSpannableText but at length-3, so the last 3 chars get the
     * smaller gray style; the source needs at least 3 chars.
     */
    private fun generateCenterSpannableTextRehabilitation(source: String): SpannableString? {
        val s = SpannableString(source)
        s.setSpan(RelativeSizeSpan(1.5f), 0, source.length - 3, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 0, source.length - 3, 0)
        s.setSpan(ForegroundColorSpan(Color.parseColor("#32415E")), 0, source.length - 3, 0)

        s.setSpan(RelativeSizeSpan(1f), source.length - 3, s.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), source.length - 3, s.length, 0)
        s.setSpan(ForegroundColorSpan(Color.parseColor("#808EA9")), source.length - 3, s.length, 0)

        return s
    }


}
