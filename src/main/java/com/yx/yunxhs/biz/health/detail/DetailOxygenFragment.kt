/*
 * Shows a detail screen with fixed sample numbers and a static two-line chart. When the view is
 * created, two value labels get constant text, then initChart styles the LineChart and hands off
 * to setData2, which installs two hard-coded series. Every chart step looks the chart up again
 * through requireView, so these calls only work between view creation and view destruction. The
 * calendar button opens a date dialog whose selection is only printed.
 */
package com.yx.yunxhs.biz.health.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText

import java.util.ArrayList

/**
 * 详情-血氧
 */
class DetailOxygenFragment : BaseFragment(), OnCalendarButtonClickListener {

    /**
     * Factory with no arguments; the fragment carries no Bundle state.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            DetailOxygenFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_detail_blood_oxygen

    override fun onCalendarButtonClick() {
        // The selection callback only prints year, month and day; isSelected is ignored and
        // nothing on screen changes. The dialog is attached to the activity's fragment manager
        // under the tag "calendarDialog".
        CalendarDialog.newInstance { year, month, day, isSelected ->
            println("DetailSleepFragment OnCalendarDaySelectedListener year:" + year + ",month:" + month + ",day:" + day + ",")
        }.show(requireActivity().supportFragmentManager, "calendarDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Constant display values; they are not read from any data source.
        requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterPressureValue).setValueText("66")
        requireView().findViewById<CenterValueUnitText>(R.id.bvutCenterHeartRateValue).setValueText("76")
        // Runs after super.onViewCreated so the chart inside the inflated view can be found.
        initChart()

    }

    private fun initChart() {
        requireView().findViewById<LineChart>(R.id.lineChart).setBackgroundColor(Color.WHITE)  //设置背景颜色
        // With touch off the chart takes no gestures, so it works as a read-only picture whatever
        // the drag and zoom flags say.
        requireView().findViewById<LineChart>(R.id.lineChart).isTouchEnabled = false
        requireView().findViewById<LineChart>(R.id.lineChart).setDrawGridBackground(false)


        requireView().findViewById<LineChart>(R.id.lineChart).isDragEnabled = false  // 禁用拖拽
        requireView().findViewById<LineChart>(R.id.lineChart).setScaleEnabled(false)//不可放大缩小
        requireView().findViewById<LineChart>(R.id.lineChart).setScaleEnabled(false) //不可放大缩小
        //是否可以缩放 x和y轴 防止爱拉伸图表
        requireView().findViewById<LineChart>(R.id.lineChart).setPinchZoom(true)
        //获取右边的轴线
        requireView().findViewById<LineChart>(R.id.lineChart).axisRight.setDrawLabels(false) //不绘制右侧坐标轴上的标签
        // The local xAxis and the repeated lookup below refer to the same axis object of the same
        // chart.
        val xAxis: XAxis = requireView().findViewById<LineChart>(R.id.lineChart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChart>(R.id.lineChart).xAxis.setDrawGridLines(false) //不绘制X轴网格线
        requireView().findViewById<LineChart>(R.id.lineChart).setDrawBorders(false) //不绘制图表四周的边框
        //       不绘制右侧Y轴（通常左右都绘制），只绘制左侧Y轴
        requireView().findViewById<LineChart>(R.id.lineChart).description.isEnabled = false
        // With the right axis off, every data set must depend on the left axis; setData2 sets both
        // to LEFT.
        requireView().findViewById<LineChart>(R.id.lineChart).axisRight.isEnabled = false
        // Grid lines come only from the left axis, since X-axis grid lines are turned off above.
        requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.gridColor =
            resources.getColor(R.color.color_999999_a50)
        // NONE hides the legend form; the data sets also use empty labels.
        requireView().findViewById<LineChart>(R.id.lineChart).legend.form = Legend.LegendForm.NONE
        // setData2 replaces any data already on the chart, so calling initChart again just redraws
        // the same two series.
        setData2()
    }

    /**
     * 设置单条折线图数据
     */
    private fun setData() {
        // Six points on an uneven x scale from 0 to 4.8 (gaps of 0.9, 1.0, 1.1, 1.0, 0.8), with y
        // from 5 to 21.
        val values = ArrayList<Entry>()
        values.add(Entry(0.toFloat(), 12f))
        values.add(Entry(0.9f, 5f))
        values.add(Entry(1.9f, 7f))
        values.add(Entry(3.0f, 21f))
        values.add(Entry(4.0f, 15f))
        values.add(Entry(4.8f, 5f))

        val set: LineDataSet
        // If the chart already holds at least one data set, the first one is reused instead of
        // building a new LineData.
        if (requireView().findViewById<LineChart>(R.id.lineChart).data != null && requireView().findViewById<LineChart>(
                R.id.lineChart
            ).data
                .dataSetCount > 0
        ) {
            // The cast assumes the first set is a LineDataSet; any other type would throw
            // ClassCastException.
            set = requireView().findViewById<LineChart>(R.id.lineChart).data
                .getDataSetByIndex(0) as LineDataSet
            set.setValues(values)
            // Notifies the set, then the LineData, then the chart, so each level recomputes its
            // min and max before the next one reads them.
            set.notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.lineChart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.lineChart).notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            set = LineDataSet(values, "")
            set.setDrawIcons(false) //不绘制图标
            set.color = Color.parseColor("#00C586")//图表线的颜色
            set.lineWidth = 1f
            set.setDrawCircles(false)//是否绘制坐标点
            set.valueTextSize = 9f

            set.setDrawFilled(true) //填充折线下方区域
            // The fill goes down to the left axis minimum, so the shaded area reaches the bottom
            // of the plot instead of y = 0.
            set.fillFormatter = IFillFormatter { dataSet, dataProvider ->
                requireView().findViewById<LineChart>(R.id.lineChart).axisLeft.axisMinimum
            }
            // On API 18 and above the area is filled with a drawable; if the fragment has no
            // context the drawable is null.
            if (Utils.getSDKInt() >= 18) {
                set.fillDrawable = context?.let { ContextCompat.getDrawable(it, R.drawable.fade_green) }
            } else {
                set.fillColor = Color.BLACK
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set) // add the data sets
            // create a data object with the data sets
            val data = LineData(dataSets)
            // set data
            requireView().findViewById<LineChart>(R.id.lineChart).data = data
        }
    }

    fun setData2() {
        //左边血压
        val values1 = ArrayList<Entry>()
        // Six points at the same uneven x positions as setData, y from 85 to 120.
        values1.add(Entry(0f, 120f)) // 周一
        values1.add(Entry(0.9f, 100f)) // 周二
        values1.add(Entry(1.9f, 98f)) // 周三
        values1.add(Entry(3.0f, 85f)) // 周四
        values1.add(Entry(4.0f, 110f)) // 周五
        values1.add(Entry(4.8f, 88f)) // 周六
        //最右边血压
        val values2 = ArrayList<Entry>()
        // Same x positions as values1, with y from 60 to 72, so the second line always stays below
        // the first.
        values2.add(Entry(0f, 60f)) // 周一
        values2.add(Entry(0.9f, 65f)) // 周二
        values2.add(Entry(1.9f, 72f)) // 周三
        values2.add(Entry(3.0f, 63f)) // 周四
        values2.add(Entry(4.0f, 68f)) // 周五
        values2.add(Entry(4.8f, 70f)) // 周六
        val set1: LineDataSet = LineDataSet(values1, "")
        set1.setDrawIcons(false)
        // Both sets use the left axis, so one scale must cover 60 through 120.
        set1.axisDependency = YAxis.AxisDependency.LEFT //设置Y轴的位置
        set1.color = Color.parseColor("#00C586")//图表线的颜色
        set1.lineWidth = 1f//设置图线的宽度

        context?.let { ContextCompat.getDrawable(it, R.drawable.fade_green) }

        // Circles are still drawn for these sets; only the hole in each circle is turned off.
        set1.setDrawCircleHole(false)//设置是否绘制曲线的圈中心的孔

        val set2: LineDataSet = LineDataSet(values2, "")
        set2.setAxisDependency(YAxis.AxisDependency.LEFT) //设置Y轴的位置
        set2.color = Color.parseColor("#9D462E")//图表线的颜色
        set2.setDrawIcons(false) //不绘制图标
        set2.lineWidth = 1f//设置图线的宽度
        context?.let { ContextCompat.getDrawable(it, R.drawable.fade_red) }

        set2.setDrawCircleHole(false) //不绘制圆点中心的孔

        // create a data object with the data sets
        val data = LineData(set1 as ILineDataSet, set2 as ILineDataSet)
        // set data
        requireView().findViewById<LineChart>(R.id.lineChart).data = data
    }
}
