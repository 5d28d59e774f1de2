/*
 * Builds and styles line charts in two steps: the init functions give a chart its fixed look, and
 * the setData functions turn one, two or three lists of numbers into curves. The init functions
 * set a white background, no zoom gestures, a bottom x axis with step 1, a hidden right axis and
 * legend, and in most cases a dashed left grid; some also add dashed limit lines and a
 * CustomXAxisRenderer. Each setData function numbers entries x = 1, 2, 3 … in list order, so an x
 * value maps back to label index x − 1, and every x-axis formatter here relies on that mapping.
 * Data functions call setData before setVisibleXRangeMaximum and then reset the viewport matrix
 * and redraw, so the chart opens on its first points with a window of four or seven x units. The
 * axis look a chart ends up with therefore depends on which init function was called on it, since
 * most data functions leave axis ranges and limit lines alone.
 */
package com.yx.yunxhs.newbiz.utils

import android.graphics.Color
import android.graphics.Matrix
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Transformer
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.newbiz.widgets.CustomXAxisRenderer
import java.text.DecimalFormat

/**
 * Holds no state of its own: every function lives in the companion object and works only on the
 * chart and lists passed in, so calls on different charts never affect each other.
 */
class LineChartUtils {
    companion object {
        /**
         * Draws a single curve from data1, labelled from dataX, in color1, which goes to
         * Color.parseColor and so must be a color string that method accepts, or it throws
         * IllegalArgumentException. boolean1 picks one decimal place for point values (true) or
         * whole numbers (false). At most four x units are visible at once and the rest is reached
         * by dragging.
         */
        fun setDataOne(
            myLineChart: MyLineChart,
            data1: List<Float>,
            dataX: List<String>,
            color1: String,
            boolean1: Boolean
        ) {
            val xAxis1: XAxis = myLineChart.getXAxis()
            // The formatter keeps a reference to dataX rather than a copy, so any later change to
            // that list shows up the next time labels are drawn; it also replaces whatever x
            // formatter an earlier call left on this chart.
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Entries start at x = 1, so an x value of 0 or below has no point behind it
                    // and gets no label.
                    if (value <= 0) {
                        return ""
                    }
                    // Turns an x value back into a list position: x = 3.0 gives index 2, and a
                    // fractional x such as 2.7 truncates to 2 and gives index 1.
                    val translateIndex = value.toInt() - 1
                    //超出数据范围时不显示标签
                    if (translateIndex >= dataX.size) {
                        return ""
                    }
                    // For x between 0 and 1, such as 0.5, toInt() gives 0 and translateIndex is
                    // −1; this clamp shows the first label there instead of reading position −1.
                    val index = if (translateIndex > 0) translateIndex else 0
                    return dataX[index] ?: ""
                }
            })
            // Each value becomes one entry, with x counting up from 1 in list order, so data1[i]
            // sits at x = i + 1 and lines up with dataX[i] through the formatter above. An empty
            // data1 gives a set with no entries; the two lists are not required to have the same
            // length, and extra points beyond dataX simply get blank labels.
            val listEntry = mutableListOf<Entry>()
            val string = mutableListOf<Int>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }


            // The set label is empty, so no text names this curve anywhere on the chart.
            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            // The same parsed color is used for the line, its value text and its point circles, so
            // a single color1 controls the whole curve.
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            // Horizontal Bezier smoothing with a low cubic intensity of 0.1 keeps the curve close
            // to the straight segments between points, while small solid circles of radius 2 still
            // mark each value.
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.circleRadius = 2f
            set1.cubicIntensity = 0.1f

            val xAxis = myLineChart.getXAxis()
            // With granularity enabled, labels are never placed closer than the granularity of 1
            // set by the init functions, so they fall on whole x values that each map to one
            // entry.
            xAxis.isGranularityEnabled = true
            // Point values: with "0.0", 3.14 prints "3.1" and 72 prints "72.0"; with "#", 72.4
            // prints "72" and 0.3 prints "0".
            if (boolean1) {
                set1.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        //这个地方加一个“”
                        return "" + DecimalFormat("0.0").format(value)
                    }
                }

            } else {
                set1.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        //这个地方加一个“”
                        return "" + DecimalFormat("#").format(value)
                    }
                }
            }

            val data = LineData(set1)
            myLineChart.setData(data)
            // Called after setData because the library measures this limit against the x range of
            // the data now set; with ten points the view shows four units at a time and the user
            // drags to reach the rest.
            myLineChart.setVisibleXRangeMaximum(4f)
            // A fresh identity matrix drops any pan or zoom from earlier data; the handler then
            // applies the minimum scale just set, so the view starts again at the leftmost points.
            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()
        }

        /**
         * Same single curve, styling and four-unit window as setDataOne; only the x label text
         * differs, chosen for each label by flag.
         */
        fun setDataSuggerOne(
            myLineChart: MyLineChart,
            data1: List<Float>,
            dataX: List<String>,
            color1: String,
            boolean1: Boolean,
            flag: Boolean
        ) {

            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    // Same mapping as setDataOne: x = 1 gives dataX[0], x values past the list end
                    // give no label, and x between 0 and 1 falls back to index 0.
                    val translateIndex = value.toInt() - 1
                    //超出数据范围时不显示标签
                    if (translateIndex >= dataX.size) {
                        return ""
                    }
                    val index = if (translateIndex > 0) translateIndex else 0

                    // With flag true the label is shown as given. With flag false it goes through
                    // NowTimeUtils.formatMonthDay, and a null result shows as an empty label.
                    return if (flag) dataX[index] ?: "" else NowTimeUtils.formatMonthDay(dataX[index])
                        ?: ""
                }
            })

            // Entries are numbered from x = 1 exactly as in setDataOne, which the index mapping
            // above depends on.
            val listEntry = mutableListOf<Entry>()
            val string = mutableListOf<Int>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }
            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.circleRadius = 2f
            set1.cubicIntensity = 0.1f

            val xAxis = myLineChart.getXAxis()
            xAxis.isGranularityEnabled = true
            // boolean1 chooses one decimal place for point values and its absence whole numbers,
            // as in setDataOne.
            if (boolean1) {
                set1.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        //这个地方加一个“”
                        return "" + DecimalFormat("0.0").format(value)
                    }
                }
            } else {
                set1.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        //这个地方加一个“”
                        return "" + DecimalFormat("#").format(value)
                    }
                }
            }

            val data = LineData(set1)
            myLineChart.setData(data)
            // Must stay after setData so the four-unit window is measured against this data's x
            // range before the viewport reset below.
            myLineChart.setVisibleXRangeMaximum(4f)
            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()


        }

        /**
         * 显示两条曲线的
         */
        fun setData2(
            myLineChart: MyLineChart,
            data1: List<Float>,
            data2: List<Float>,
            dataX: List<Int>,
            color1: String,
            color2: String,
            boolean1: Boolean,
            boolean2: Boolean
        ) {
            // Draws two curves that share one x axis labelled with whole hours from dataX;
            // boolean1 and boolean2 choose which of them is drawn and color1 and color2 their
            // colors. data1 and data2 are numbered separately from x = 1, so their i-th values
            // share x = i + 1 even when the lists differ in length; the longer list just reaches
            // further right.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }

            var xValue1 = 1f
            data2.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }
            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            // Hiding a set keeps its entries in the data; the booleans only choose which curve is
            // drawn.
            set1.setVisible(boolean1)
            val set2 = LineDataSet(listEntry1, "")
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor(color2))
            set2.setValueTextColor(Color.parseColor(color2))
            set2.setDrawIcons(false)
            set2.setCircleColor(Color.parseColor(color2))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.circleRadius = 2f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f

            val data = LineData(set1, set2)
            // Up to seven left-axis labels, not forced, so the library may choose fewer labels
            // with rounder steps.
            myLineChart.getAxisLeft().setLabelCount(7, false);
            val xAxis = myLineChart.getXAxis()
            xAxis.setGranularityEnabled(true);
            myLineChart.setData(data)
            // Called after setData, as in setDataOne, so the seven-unit window is measured against
            // this data's x range.
            myLineChart.setVisibleXRangeMaximum(7f)
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    // Past the end the last hour repeats instead of going blank: with 24 entries
                    // in dataX, x = 30 gives index 29, which is clamped to 23.
                    val translateIndex = value.toInt() - 1
                    var index = translateIndex
                    if (translateIndex >= dataX.size) {
                        index = dataX.size - 1
                    }
                    val index1 = if (index > 0) index else 0
                    var str = ""
                    // If dataX is empty, index becomes −1, the clamp turns it into 0 and dataX[0]
                    // throws; the catch then leaves the label empty.
                    try {
                        // Hours are padded to two digits: 9 gives "09:00" and 14 gives "14:00".
                        if (dataX[index1] < 10) {
                            str = "0" + dataX[index1] + ":00"
                        } else {
                            str = dataX[index1].toString() + ":00"
                        }
                    } catch (e: Exception) {
                    }
                    return str ?: ""
                }
            })
            // Set on the whole LineData, so it applies to both sets and shows point values as
            // whole numbers, for example 87.6 as "88".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#").format(value)
                }
            })
            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()
        }

        fun setDataTwo(
            myLineChart: MyLineChart,
            dataX: List<String>,
            data1: List<Float>,
            data2: List<Float>,
            boolean1: Boolean,
            boolean2: Boolean,
            color1: String,
            color2: String
        ) {
            // Draws two curves on a left axis fixed from 0 to 30, with x labels made from the
            // dataX strings through TimeUtil.getMMDDByData1. Unlike setData2, dataX comes first
            // and holds strings, and point values print with two decimals. Entries of each list
            // are numbered from x = 1 on their own.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }

            var xValue1 = 1f
            data2.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }
            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            // Value text size 10 for both curves; setData2 leaves the library's default size.
            set1.valueTextSize = 10f
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            set1.setVisible(boolean1)

            val set2 = LineDataSet(listEntry1, "")
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor(color2))
            set2.setValueTextColor(Color.parseColor(color2))
            set2.setDrawIcons(false)
            set2.setCircleColor(Color.parseColor(color2))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.valueTextSize = 10f
            set2.circleRadius = 2f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f

            val data = LineData(set1, set2)

            myLineChart.getAxisLeft().setLabelCount(7, false);

            val axisLeft = myLineChart.getAxisLeft()
            // The y range stays at 0 to 30 whatever the data holds, so it does not grow or shrink
            // to fit the values.
            axisLeft.axisMinimum = 0f
            axisLeft.axisMaximum = 30f

            val xAxis = myLineChart.getXAxis()
            xAxis.setGranularityEnabled(true);
            myLineChart.setData(data)
            val xAxis0: XAxis = myLineChart.getXAxis()
            // Half a unit of padding on each side keeps the end points off the chart edges: with
            // seven points xMin is 1 and xMax is 7, so the axis runs from 0.5 to 7.5. These are
            // set before setVisibleXRangeMaximum so the seven-unit window is measured against the
            // padded range.
            xAxis0.axisMaximum = data.xMax + 0.5f
            xAxis0.axisMinimum = data.xMin - 0.5f
            myLineChart.setVisibleXRangeMaximum(7f)
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    val translateIndex = value.toInt() - 1
                    var index = translateIndex
                    if (translateIndex > dataX.size) {
                        index = dataX.size - 1
                    }
                    // A failed lookup, for example an empty dataX where the index ends up 0, is
                    // printed and leaves str empty before the conversion step.
                    var str = ""
                    try {
                        val index1 = if (index > 0) index else 0
                        str = dataX[index1] ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // If getMMDDByData1 throws, str keeps the raw dataX text; if it returns null,
                    // the label becomes empty.
                    try {
                        str = TimeUtil.getMMDDByData1(str) ?: ""
                    } catch (e: Exception) {
                    }
                    return str
                }
            })

            // Two decimals for both curves: 36.5 prints "36.50" and 0.456 prints "0.46".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#0.00").format(value)
                }
            })
            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()
        }

        fun setDataHomeTwo(
            myLineChart: MyLineChart,
            dataX: List<String>?,
            data1: List<Float>?,
            data2: List<Float>?,
            boolean1: Boolean,
            boolean2: Boolean,
            color1: String,
            color2: String,
            flag: Boolean
        ) {
            // Two curves from nullable lists: a null data1 or data2 gives an empty curve and a
            // null dataX blanks every label. flag chooses between showing the dataX text as it is
            // and passing it through NowTimeUtils.formatMonthDay. Point values print with two
            // decimals.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            var xValue = 1f
            // A null list skips the loop, leaving the matching entry list empty.
            data1?.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }

            var xValue1 = 1f
            data2?.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }
            val set1: LineDataSet
            // A null list and an empty list both end up here, so the chart always receives two
            // sets and their positions in the data stay fixed at 0 and 1.
            if (listEntry.size == 0) {
                set1 = LineDataSet(null, "")
            } else {
                set1 = LineDataSet(listEntry, "")
            }

            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            set1.setVisible(boolean1)
            set1.valueTextSize = 10f

            val set2: LineDataSet
            if (listEntry1.size == 0) {
                set2 = LineDataSet(null, "")
            } else {
                set2 = LineDataSet(listEntry1, "")
            }
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor(color2))
            set2.setValueTextColor(Color.parseColor(color2))
            set2.setDrawIcons(false)
            set2.setValueTextSize(10f)
            set2.setCircleColor(Color.parseColor(color2))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.circleRadius = 2f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f
            // The order of the sets here fixes which curve is first and which second in the data.
            val data = LineData(set1, set2)
            val xAxis = myLineChart.getXAxis()
            xAxis.setGranularityEnabled(true);
            myLineChart.setData(data)

            myLineChart.setVisibleXRangeMaximum(7f)
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    var rst = ""
                    // With a null dataX the block is skipped and rst stays empty, so every x value
                    // gets a blank label.
                    dataX?.let {
                        val translateIndex = value.toInt() - 1
                        var index = translateIndex

                        // Past the end the last label repeats: with five labels, x = 9 gives index
                        // 8, clamped to 4.
                        if (translateIndex >= it.size) {
                            index = it.size - 1
                        }

                        // The try covers an empty list, where index −1 is clamped to 0 and it[0]
                        // throws; the printed exception is followed by an empty label.
                        return try {
                            if (flag) {
                                it[if (index > 0) index else 0] ?: ""
                            } else {
                                NowTimeUtils.formatMonthDay(it[if (index > 0) index else 0]) ?: ""
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    }
                    return rst
                }
            })

            // Overrides the value formatter of both sets at once, so 72.456 prints "72.46".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#0.00").format(value)
                }
            })

            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            // Runs after the viewport reset and recomputes the chart's ranges and offsets from the
            // data just set; setDataHomeTwo and setDataHomeHrvTwo are the only functions here that
            // call it.
            myLineChart.notifyDataSetChanged()
            myLineChart.invalidate()
        }

        fun setDataHomeHrvTwo(
            myLineChart: MyLineChart,
            dataX: List<String>?,
            data1: List<Float>?,
            data2: List<Float>?,
            boolean1: Boolean,
            boolean2: Boolean,
            color1: String,
            color2: String
        ) {

            // Same nullable inputs, empty-set handling, seven-unit window and label clamping as
            // setDataHomeTwo, but with no flag: the dataX text is always shown as it is, and point
            // values print as whole numbers instead of two decimals.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            var xValue = 1f
            data1?.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }

            var xValue1 = 1f
            data2?.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }

            // As in setDataHomeTwo, a null or empty data1 still yields a set, so the data always
            // holds exactly two sets.
            val set1: LineDataSet
            if (listEntry.size == 0) {
                set1 = LineDataSet(null, "")
            } else {
                set1 = LineDataSet(listEntry, "")
            }

            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            set1.setVisible(boolean1)
            set1.valueTextSize = 10f

            val set2: LineDataSet
            if (listEntry1.size == 0) {
                set2 = LineDataSet(null, "")
            } else {
                set2 = LineDataSet(listEntry1, "")
            }

            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor(color2))
            set2.setValueTextColor(Color.parseColor(color2))
            set2.setDrawIcons(false)
            set2.setCircleColor(Color.parseColor(color2))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.circleRadius = 2f
            set2.valueTextSize = 10f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f

            val data = LineData(set1, set2)
            val xAxis = myLineChart.getXAxis()
            xAxis.setGranularityEnabled(true);
            myLineChart.setData(data)

            myLineChart.setVisibleXRangeMaximum(7f)
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    var rst = ""
                    dataX?.let {
                        val translateIndex = value.toInt() - 1
                        var index = translateIndex
                        // Past the end the last label repeats, the same clamping as
                        // setDataHomeTwo.
                        if (translateIndex >= it.size) {
                            index = it.size - 1
                        }

                        // An empty dataX makes it[0] throw after the clamp to 0; the exception is
                        // printed and the label is empty.
                        return try {
                            it[if (index > 0) index else 0] ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    }
                    return rst
                }
            })

            // Whole numbers for both curves, so 54.7 prints "55".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#").format(value)
                }
            })

            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.notifyDataSetChanged()
            myLineChart.invalidate()
        }

        /**
         * 显示三条线的
         */
        fun setData3(
            myLineChart: MyLineChart,
            data1: List<Int>,
            dataX: List<String>,
            data2: List<Int>,
            data3: List<Int>,
            boolean1: Boolean,
            boolean2: Boolean,
            boolean3: Boolean
        ) {

            // Draws three curves from integer lists that are converted to float y values, each
            // with a fixed color, over a left axis fixed from 0 to 200. boolean1 to boolean3
            // choose which curves are drawn, and the x labels come from dataX through
            // TimeUtil.getMMDDByData1. Each list is numbered from x = 1 on its own.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            val listEntry2 = mutableListOf<Entry>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }


            var xValue1 = 1f
            data2.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }

            var xValue2 = 1f
            data3.forEach { number ->
                val yValue = number.toFloat()
                listEntry2.add(Entry(xValue2, yValue))
                xValue2 += 1
            }

            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            // Colors are fixed in this function: set1, set2 and set3 each always get the same
            // color, unlike the other data functions, which take colors as arguments.
            set1.setColor(Color.parseColor("#00C586"))
            set1.setValueTextColor(Color.parseColor("#00C586"))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor("#00C586"))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            set1.setVisible(boolean1)


            val set2 = LineDataSet(listEntry1, "")
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor("#FFB16D"))
            set2.setValueTextColor(Color.parseColor("#FFB16D"))
            set2.setDrawIcons(false)
            set2.setCircleColor(Color.parseColor("#FFB16D"))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.circleRadius = 2f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f


            val set3 = LineDataSet(listEntry2, "")
            set3.axisDependency = YAxis.AxisDependency.LEFT
            set3.setColor(Color.parseColor("#43C4FE"))
            set3.setValueTextColor(Color.parseColor("#43C4FE"))
            set3.setDrawIcons(false)
            set3.setCircleColor(Color.parseColor("#43C4FE"))
            set3.lineWidth = 2f
            set3.setVisible(boolean3)
            set3.setDrawCircleHole(false)
            set3.circleRadius = 2f
            set3.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set3.cubicIntensity = 0.1f

            val data = LineData(set1, set2, set3)

            val axisLeft: YAxis = myLineChart.axisLeft
            // Called with the fixed values 80 and 120 and a single color, before setData; both
            // values lie inside the 0 to 200 range set below.
            BarChartUtils.heightLimit(axisLeft, 80f, Color.parseColor("#FE6989"))
            BarChartUtils.heightLimit(axisLeft, 120f, Color.parseColor("#FE6989"))

            myLineChart.setData(data)
            myLineChart.setVisibleXRangeMaximum(7f)

            val left = myLineChart.getAxisLeft()
            // A forced count of six over 0 to 200 puts labels every 40: 0, 40, 80, 120, 160 and
            // 200.
            left.setLabelCount(6, true);

            // These are y limits, so setting them after setVisibleXRangeMaximum does not change
            // the seven-unit x window.
            left.axisMinimum = 0f
            left.axisMaximum = 200f

            // Whole numbers for all three curves, so 118.4 prints "118".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#").format(value)
                }
            })
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    LogUtils.i("value>>>>>>>>>" + value)
                    if (value <= 0) {
                        return ""
                    }
                    // x = 1 gives dataX[0], and x between 0 and 1 falls back to index 0 through
                    // the clamp below.
                    val translateIndex = value.toInt() - 1
                    var index = translateIndex
                    if (translateIndex > dataX.size) {
                        index = dataX.size - 1
                    }
                    var str = ""
                    try {
                        str = dataX[if (index > 0) index else 0].toString() ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    LogUtils.i("value>>>>>>>>>" + str)
                    // The converted text replaces str, and a null result gives an empty label.
                    str = TimeUtil.getMMDDByData1(str) ?: ""
                    return str
                }
            })

            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()
        }

        /**
         * 两条折线图
         */
        fun setData4(
            myLineChart: MyLineChart,
            dataX: List<String>,
            data1: List<Float>,
            data2: List<Float>,
            boolean1: Boolean,
            boolean2: Boolean,
            color1: String,
            color2: String
        ) {
            // Draws two curves with styling like setDataTwo, but leaves both axis ranges to the
            // library and to whichever init function ran, with no x padding. The x labels come
            // from dataX through TimeUtil.getMMDDByData1, and point values print with two
            // decimals.
            val listEntry = mutableListOf<Entry>()
            val listEntry1 = mutableListOf<Entry>()
            var xValue = 1f
            data1.forEach { number ->
                val yValue = number.toFloat()
                listEntry.add(Entry(xValue, yValue))
                xValue += 1
            }

            var xValue1 = 1f
            data2.forEach { number ->
                val yValue = number.toFloat()
                listEntry1.add(Entry(xValue1, yValue))
                xValue1 += 1
            }
            val set1 = LineDataSet(listEntry, "")
            set1.setDrawIcons(false)
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(Color.parseColor(color1))
            set1.setValueTextColor(Color.parseColor(color1))
            set1.lineWidth = 2f
            set1.setCircleColor(Color.parseColor(color1))
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.cubicIntensity = 0.1f
            set1.circleRadius = 2f
            set1.setVisible(boolean1)
            set1.valueTextSize = 10f
            val set2 = LineDataSet(listEntry1, "")
            set2.axisDependency = YAxis.AxisDependency.LEFT
            set2.setColor(Color.parseColor(color2))
            set2.setValueTextColor(Color.parseColor(color2))
            set2.setDrawIcons(false)
            set2.setCircleColor(Color.parseColor(color2))
            set2.lineWidth = 2f
            set2.setVisible(boolean2)
            set2.setDrawCircleHole(false)
            set2.circleRadius = 2f
            set2.valueTextSize = 10f
            set2.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set2.cubicIntensity = 0.1f

            val data = LineData(set1, set2)
            // Up to seven left-axis labels, not forced, so the library may choose fewer with
            // rounder steps.
            myLineChart.getAxisLeft().setLabelCount(7, false);
            val xAxis = myLineChart.getXAxis()
            xAxis.setGranularityEnabled(true);
            myLineChart.setData(data)
            myLineChart.setVisibleXRangeMaximum(7f)
            val xAxis1: XAxis = myLineChart.getXAxis()
            xAxis1.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    if (value <= 0) {
                        return ""
                    }
                    val translateIndex = value.toInt() - 1
                    var index = translateIndex
                    // Past the end the last label repeats: with seven labels, x = 10 gives index
                    // 9, which is clamped to 6.
                    if (translateIndex >= dataX.size) {
                        index = dataX.size - 1
                    }
                    var str = ""
                    // An empty dataX makes the lookup throw after the clamp to 0; str stays empty
                    // and is still passed to the conversion below.
                    try {
                        str = dataX[if (index > 0) index else 0] ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    str = TimeUtil.getMMDDByData1(str) ?: ""
                    return str
                }
            })

            // 3.1 prints "3.10", so every point value shows exactly two decimals.
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //这个地方加一个“”
                    return "" + DecimalFormat("#0.00").format(value)
                }
            })
            myLineChart.getViewPortHandler()
                .refresh(Matrix(), myLineChart, true)
            myLineChart.invalidate()
        }

        /**
         * Gives the shared base look with no limit lines and the default x-axis renderer; the left
         * axis starts at 0 and its top is left to the data. The other init functions repeat these
         * same steps and then change the y range, the limit lines or the renderer.
         */
        fun initChart(myLineChart: MyLineChart) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            // Zoom gestures are off, but dragging is not changed here, so with the four- or
            // seven-unit windows set by the data functions the user scrolls sideways to see more
            // points.
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            // Granularity 1 keeps x labels on whole values, which the data functions' formatters
            // turn into list positions as x − 1.
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框
            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            leftAxis.setDrawAxisLine(false)
            // Grid lines are dashed, 5 on and 5 off with no phase offset.
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            // Only the minimum is fixed, so the top of the axis follows the data unless a data
            // function such as setDataTwo or setData3 sets one.
            leftAxis.axisMinimum = 0f
            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()

        }


        /**
         * Same base as initChart, plus exactly five evenly spaced left labels, three dashed limit
         * lines at fixed values and a CustomXAxisRenderer in place of the default x-axis renderer.
         */
        fun initChartOne(myLineChart: MyLineChart) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框
            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            // A forced count spreads five labels evenly from the minimum of 0 to whatever maximum
            // the axis gets: with a top of 600 they read 0, 150, 300, 450 and 600.
            leftAxis.setLabelCount(5, true)
            leftAxis.setDrawAxisLine(false)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.axisMinimum = 0f

            //虚线
            val limitLine = LimitLine(300f)

            val limitLine1 = LimitLine(375f)
            val limitLine2 = LimitLine(450f)

            // Limit lines use 5 on and 2 off, a tighter dash than the 5 and 5 of the grid.
            limitLine2.enableDashedLine(5f, 2f, 0f)
            limitLine1.enableDashedLine(5f, 2f, 0f)

            limitLine.enableDashedLine(5f, 2f, 0f)


            limitLine.lineColor = Color.parseColor("#FE6989")
            limitLine1.lineColor = Color.parseColor("#FE6989")
            limitLine2.lineColor = Color.parseColor("#FE6989")

            limitLine.lineWidth = 1f
            limitLine1.lineWidth = 1f
            limitLine2.lineWidth = 1f
            // Limit lines are added, not replaced, so calling this function again on the same
            // chart adds another three.
            leftAxis.addLimitLine(limitLine)
            leftAxis.addLimitLine(limitLine1)
            leftAxis.addLimitLine(limitLine2)

            // The left-axis transformer, the viewport handler and the x axis of this chart are
            // handed to CustomXAxisRenderer, which then draws the x axis from then on.
            val trans: Transformer = myLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            myLineChart.setXAxisRenderer(
                CustomXAxisRenderer(
                    myLineChart.getViewPortHandler(),
                    myLineChart.getXAxis(),
                    trans
                )
            )

            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()
        }

        /**
         * Same base as initChart but with the left axis fixed from 30 to 50 and no forced label
         * count, plus the same three fixed dashed limit lines and the CustomXAxisRenderer as
         * initChartOne.
         */
        fun initChartTem(myLineChart: MyLineChart) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框

            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            leftAxis.setDrawAxisLine(false)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            // A fixed y range, so data values do not move the axis bounds.
            leftAxis.axisMaximum = 50f
            leftAxis.axisMinimum = 30f


            //虚线
            val limitLine = LimitLine(300f)

            val limitLine1 = LimitLine(375f)
            val limitLine2 = LimitLine(450f)

            limitLine2.enableDashedLine(5f, 2f, 0f)
            limitLine1.enableDashedLine(5f, 2f, 0f)

            limitLine.enableDashedLine(5f, 2f, 0f)


            limitLine.lineColor = Color.parseColor("#FE6989")
            limitLine1.lineColor = Color.parseColor("#FE6989")
            limitLine2.lineColor = Color.parseColor("#FE6989")

            limitLine.lineWidth = 1f
            limitLine1.lineWidth = 1f
            limitLine2.lineWidth = 1f
            // As in initChartOne, each call adds three more limit lines to the axis instead of
            // replacing the existing ones.
            leftAxis.addLimitLine(limitLine)
            leftAxis.addLimitLine(limitLine1)
            leftAxis.addLimitLine(limitLine2)

            // Same renderer setup as initChartOne, built from this chart's viewport handler, x
            // axis and left transformer.
            val trans: Transformer = myLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            myLineChart.setXAxisRenderer(
                CustomXAxisRenderer(
                    myLineChart.getViewPortHandler(),
                    myLineChart.getXAxis(),
                    trans
                )
            )

            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()
        }


        /**
         * Same base on a left axis fixed from 0 to 50; a single dashed limit line is drawn at
         * target, and none at all when target is null.
         */
        fun initChartSmoke(myLineChart: MyLineChart, target: Float?) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框

            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            leftAxis.setDrawAxisLine(false)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.axisMaximum = 50f
            leftAxis.axisMinimum = 0f

            // With a null target the axis gets no limit line at all; each non-null call adds one
            // more line.
            if (target != null) {
                //虚线
                val limitLine = LimitLine(target)   //阈值
                limitLine.enableDashedLine(5f, 2f, 0f)
                limitLine.lineColor = Color.parseColor("#FE6989")
                limitLine.lineWidth = 1f
                leftAxis.addLimitLine(limitLine)
            }

            // Same renderer replacement as the other limit-line init functions.
            val trans: Transformer = myLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            myLineChart.setXAxisRenderer(
                CustomXAxisRenderer(
                    myLineChart.getViewPortHandler(),
                    myLineChart.getXAxis(),
                    trans
                )
            )


            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()
        }


        /**
         * Same base on a left axis fixed from 50 to 200, with two dashed limit lines at min and
         * max. The two values are not compared with each other or with the range, so passing them
         * in either order draws the same two lines.
         */
        fun initChartHeartLimit(myLineChart: MyLineChart, min: Float, max: Float) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框

            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            leftAxis.setDrawAxisLine(false)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.axisMaximum = 200f
            leftAxis.axisMinimum = 50f

            //虚线
            val limitLine = LimitLine(min)
            limitLine.enableDashedLine(5f, 2f, 0f)
            limitLine.lineColor = Color.parseColor("#FE6989")
            limitLine.lineWidth = 1f

            //虚线
            val limitLine1 = LimitLine(max)
            limitLine1.enableDashedLine(5f, 2f, 0f)
            limitLine1.lineColor = Color.parseColor("#FE6989")
            limitLine1.lineWidth = 1f

            // Both lines are added to any that are already on the axis, so a repeated call adds
            // two more.
            leftAxis.addLimitLine(limitLine)
            leftAxis.addLimitLine(limitLine1)

            val trans: Transformer = myLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            myLineChart.setXAxisRenderer(
                CustomXAxisRenderer(
                    myLineChart.getViewPortHandler(),
                    myLineChart.getXAxis(),
                    trans
                )
            )


            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()
        }

        /**
         * Two dashed limit lines at min and max, like initChartHeartLimit, but with no fixed y
         * range, no axis minimum and no dashed grid, so the left axis range comes from the data
         * and its grid lines keep the library's default style.
         */
        fun initChartDietLimit(myLineChart: MyLineChart, min: Float, max: Float) {
            //设置一些默认展示
            myLineChart.setBackgroundColor(Color.WHITE);
            //设置背景
            myLineChart.setDrawGridBackground(false);
            //网格
            myLineChart.setNoDataText("暂无数据");
            myLineChart.setScaleEnabled(false)
            //是否可以缩放
            myLineChart.setPinchZoom(false);
            myLineChart.getAxisRight().setDrawLabels(false)
            val xAxis: XAxis = myLineChart.getXAxis()
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            myLineChart.getXAxis().setDrawGridLines(false)
            myLineChart.getXAxis().setGranularity(1f)
            myLineChart.setDrawBorders(false);
            //去除边框

            val description: Description = myLineChart.getDescription()
            description.setEnabled(false);
            val rightAxis: YAxis = myLineChart.getAxisRight()
            rightAxis.setEnabled(false);
            val leftAxis: YAxis = myLineChart.getAxisLeft()
            leftAxis.setDrawAxisLine(false)


            //虚线
            val limitLine = LimitLine(min)
            limitLine.enableDashedLine(5f, 2f, 0f)
            limitLine.lineColor = Color.parseColor("#FE6989")
            limitLine.lineWidth = 1f

            //虚线
            val limitLine1 = LimitLine(max)
            limitLine1.enableDashedLine(5f, 2f, 0f)
            limitLine1.lineColor = Color.parseColor("#FE6989")
            limitLine1.lineWidth = 1f

            // Added to any lines already on the axis; this function never removes limit lines.
            leftAxis.addLimitLine(limitLine)
            leftAxis.addLimitLine(limitLine1)

            // Same renderer replacement as the other limit-line init functions.
            val trans: Transformer = myLineChart.getTransformer(YAxis.AxisDependency.LEFT)
            myLineChart.setXAxisRenderer(
                CustomXAxisRenderer(
                    myLineChart.getViewPortHandler(),
                    myLineChart.getXAxis(),
                    trans
                )
            )


            val legend: Legend = myLineChart.getLegend()
            // 隐藏图例
            legend.setForm(Legend.LegendForm.NONE)
            myLineChart.invalidate()

        }
    }

}
