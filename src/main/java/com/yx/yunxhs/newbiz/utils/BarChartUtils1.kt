/*
 * Sets up MPAndroidChart bar charts and fills them with one bar data set drawn from a list. One of
 * the initBarChart overloads should run first: it fixes axis placement, grid, zoom and legend, and
 * sets a DayAxisValueFormatter that the fill methods later replace. setData and
 * setDataAnalysisiRecord each put one bar per list item at x = 1, 2, 3 and so on. If the chart
 * already holds data, they swap in new values on its first data set; otherwise they build a new
 * BarData with fixed styling. Their x-axis formatter undoes the 1-based offset to find a label
 * index, and heightLimit adds horizontal reference lines to a Y axis.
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
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.yx.yunxhs.common.widgets.DayAxisValueFormatter
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationItem
import com.yx.yunxhs.newbiz.activity.home.hourDataBean
import java.text.DecimalFormat

class BarChartUtils1 {

    companion object{

        /**
         * Uses setDrawValueAboveBar(false), so value text, when drawn, sits inside the bars.
         */
        fun initBarChart(errorBarChart : BarChart) {


            val xAxisValueFormater: ValueFormatter = DayAxisValueFormatter(errorBarChart);

            //获取X轴
            val xAxis = errorBarChart.xAxis
            //设置X轴的位置(默认在上方)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            //是否绘制X轴上的网格线（背景里面的竖线）
            xAxis.setDrawGridLines(false)
            //设置X轴坐标之间的最小间隔
            xAxis.setGranularity(1f)
            //设置X轴的刻度数量，第二个参数为true,将会画出明确数量的刻度，
            //这个数量不一定是均分的，第二个参数为false,是按照均分的形式显示
            xAxis.setLabelCount(17)

            xAxis.valueFormatter = xAxisValueFormater


            //获取这个图表的Y轴坐标set
            val yAxis = errorBarChart.axisLeft
            //设置Y轴的刻度数量，第二个参数为true,将会画出明确数量的刻度，
            //这个数量不一定是均分的，第二个参数为false,是按照均分的形式显示
            yAxis.setLabelCount(6, false)
            // The label count is set to 6 both here and again after the grid settings; the second
            // call leaves it the same.
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            // Fixes the bottom of the left axis at zero, so bars always rise from a zero baseline.
            yAxis.axisMinimum = 0f


            yAxis.enableGridDashedLine(5f, 5f, 0f)
            yAxis.setDrawAxisLine(false)
            yAxis.setLabelCount(6, false)

            val legend = errorBarChart.legend
            legend.isEnabled = false


            //键入整个条形区域是否突出显示,当为false时，只会显示部分突出显示区域(对应BarEntry中data为null)
            errorBarChart.isHighlightFullBarEnabled = true

            //条形阴影...画背景色的
            errorBarChart.setDrawBarShadow(false)
            //整张表是否支持比例缩放
            errorBarChart.setPinchZoom(false)
            errorBarChart.setScaleEnabled(false)
            errorBarChart.setDrawValueAboveBar(false)

            //是否显示右边的轴线与数字
            val rightAxis = errorBarChart.axisRight
            rightAxis.isEnabled = false
            val description = errorBarChart.description
            description.isEnabled = false

            // Clears any fixed top so the left axis maximum follows the data each time the chart
            // recalculates.
            errorBarChart.setHighlightPerTapEnabled(true)

            //使用resetAxisMaximum设置Y轴最大值
            yAxis.resetAxisMaximum()

        }

        /**
         * Same setup as the one-argument overload, except that isVisiable chooses whether value
         * text goes above the bars or inside them.
         */
        fun initBarChart(errorBarChart : BarChart,isVisiable : Boolean) {


            val xAxisValueFormater: ValueFormatter = DayAxisValueFormatter(errorBarChart);

            //获取X轴
            val xAxis = errorBarChart.xAxis
            //设置X轴的位置(默认在上方)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            //是否绘制X轴上的网格线（背景里面的竖线）
            xAxis.setDrawGridLines(false)
            //设置X轴坐标之间的最小间隔
            xAxis.setGranularity(1f)
            //设置X轴的刻度数量，第二个参数为true,将会画出明确数量的刻度，
            //这个数量不一定是均分的，第二个参数为false,是按照均分的形式显示
            xAxis.setLabelCount(17)

            xAxis.valueFormatter = xAxisValueFormater


            //获取这个图表的Y轴坐标set
            val yAxis = errorBarChart.axisLeft
            //设置Y轴的刻度数量，第二个参数为true,将会画出明确数量的刻度，
            //这个数量不一定是均分的，第二个参数为false,是按照均分的形式显示
            yAxis.setLabelCount(6, false)
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            yAxis.axisMinimum = 0f


            yAxis.enableGridDashedLine(5f, 5f, 0f)
            yAxis.setDrawAxisLine(false)
            yAxis.setLabelCount(6, false)
            val legend = errorBarChart.legend
            legend.isEnabled = false


            //键入整个条形区域是否突出显示,当为false时，只会显示部分突出显示区域(对应BarEntry中data为null)
            errorBarChart.isHighlightFullBarEnabled = true

            //条形阴影...画背景色的
            errorBarChart.setDrawBarShadow(false)
            //整张表是否支持比例缩放
            errorBarChart.setPinchZoom(false)
            errorBarChart.setScaleEnabled(false)
            errorBarChart.setDrawValueAboveBar(isVisiable)

            //是否显示右边的轴线与数字
            val rightAxis = errorBarChart.axisRight
            rightAxis.isEnabled = false
            val description = errorBarChart.description
            description.isEnabled = false

            errorBarChart.setHighlightPerTapEnabled(true)

            //使用resetAxisMaximum设置Y轴最大值
            yAxis.resetAxisMaximum()

        }



        /**
         * Adds a thin bold line at y = height on the given axis, with its label at the top right.
         * Each call adds another line and leaves earlier ones in place.
         */
        fun  heightLimit(leftAxis : YAxis,height : Float,color : Int){
            val limitLine = LimitLine(height)
            limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
            limitLine.lineColor = color
            limitLine.lineWidth = 0.5f
            limitLine.textColor = color
            limitLine.textSize = 12f //画线的说明的大小
            limitLine.typeface = Typeface.DEFAULT_BOLD

            leftAxis.addLimitLine(limitLine)
        }


        //描绘几条柱子是由yvs数组绝定的
        fun setData(errorBarChart : BarChart,list: List<hourDataBean>,xAxisvalue : List<String>) {
            val yVals1 = java.util.ArrayList<BarEntry>()
            // X positions start at 1, not 0, so item i sits at x = i + 1. The formatter below
            // subtracts 1 to get back to the label index.
            var start =  1f
            for ( one in list){
                yVals1.add(
                    BarEntry(
                        start,
                        one!!.count!!.toFloat()
                    )
                )
                start++
            }


            var set1: BarDataSet
            // Reuse path: only the entries change, so the colour, label, bar width and
            // value-drawing settings from the first build stay as they were.
            if (errorBarChart.data != null &&
                errorBarChart.data.dataSetCount > 0
            ) {
                set1 =
                    errorBarChart.data.getDataSetByIndex(0) as BarDataSet
                set1.values = yVals1
                errorBarChart.data.notifyDataChanged()
                errorBarChart.notifyDataSetChanged()
            } else {
                set1 = BarDataSet(yVals1, "步数")
                set1.setDrawIcons(false)
                set1.setColor(Color.parseColor("#4BC588"))
                val dataSets: ArrayList<IBarDataSet> =
                    java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data =
                    BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTextColor(Color.parseColor("#00C586"))
                // barWidth is set after setData on the same BarData object, and 0.3 leaves gaps
                // between bars that are one x unit apart.
                errorBarChart.setData(data)
                data.barWidth = 0.3f
                data.setDrawValues(false)

            }
            // Maps an axis position back to a label, for example 3f gives index 2 and returns
            // xAxisvalue[2] + "点". Positions at or below 1 clamp to index 0, and an index at or
            // past list.size returns an empty string.
            errorBarChart.xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    var  value = value.toInt()
                    value = value-1
                    if (value > xAxisvalue.size) {
                        return ""
                    } else {

                        if (value <=0) value = 0
                        return if (list.size <=value ) {
                            ""
                        } else {

                            xAxisvalue[value] + "点"

                        }

                    }

                }
            }
            // Limits the visible span to between 1 and 7 x units, so longer lists don't fit on
            // screen all at once.
            errorBarChart.setVisibleXRange(1f, 7f)
            errorBarChart.invalidate()


        }



        //描绘几条柱子是由yvs数组绝定的
        fun setDataAnalysisiRecord(errorBarChart : BarChart,list: List<RehabilitationItem>,xAxisvalue : List<String>) {
            val yVals1 = java.util.ArrayList<BarEntry>()
            var start =  1f
            for ( one in list){
                yVals1.add(
                    BarEntry(
                        start,
                        one!!.motionTime.toFloat()
                    )
                )
                start++
            }


            var set1: BarDataSet
            if (errorBarChart.data != null &&
                errorBarChart.data.dataSetCount > 0
            ) {
                set1 =
                    errorBarChart.data.getDataSetByIndex(0) as BarDataSet
                set1.values = yVals1
                errorBarChart.data.notifyDataChanged()
                errorBarChart.notifyDataSetChanged()
            } else {
                set1 = BarDataSet(yVals1, "步数")
                set1.setDrawIcons(false)
                set1.setColor(Color.parseColor("#4BC588"))
                val dataSets: ArrayList<IBarDataSet> =
                    java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data =
                    BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTextColor(Color.parseColor("#00C586"))
                errorBarChart.setData(data)
                data.barWidth = 0.3f
                data.setDrawValues(true)

            }
            // Pads the x axis by half a unit on each side so the outer bars stay whole and
            // centred. For example, 5 items at x = 1 to 5 give an axis from 0.5 to 5.5. An empty
            // list skips this, because xMin and xMax would mean nothing then.
            if (set1.entryCount > 0) {
                errorBarChart.xAxis.axisMaximum = set1.xMax+0.5F // 设置控制柱状图居中
                errorBarChart.xAxis.axisMinimum = set1.xMin-0.5F
            }

            // Same index mapping as in setData, but the label carries no suffix.
            errorBarChart.xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    var  value = value.toInt()
                    value = value-1
                    if (value > xAxisvalue.size) {
                        return ""
                    } else {

                        if (value <=0) value = 0
                        return if (list.size <=value ) {
                            ""
                        } else {

                            xAxisvalue[value] + ""

                        }

                    }

                }
            }

            // Applied on every call, including the reuse path, so value labels always show as
            // whole numbers. DecimalFormat("#") rounds half to even, for example 12.6 gives "13"
            // and 12.5 gives "12".
            set1.valueFormatter = object :ValueFormatter(){
                override fun getFormattedValue(value: Float): String {
                    return ""+DecimalFormat("#").format(value)
                }

            }
            errorBarChart.setVisibleXRange(1f, 7f)
            errorBarChart.invalidate()


        }




    }
}
