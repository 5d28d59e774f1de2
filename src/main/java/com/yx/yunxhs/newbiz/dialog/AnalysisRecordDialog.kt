/*
 * A bottom-anchored dialog that shows a bar chart of rehabilitation trend data for a chosen
 * period, with a summary panel of exercise minutes, completion rate and heart-rate shares.
 * initViewWithRoot wires five period tabs and calls initChart, which registers the chart's
 * selection listener, observes the view model's rehabilitationTrend LiveData and requests period
 * 0. Each tab click sends a new request with its period index. Each emission from the view model
 * clears the list and the chart and passes the trend to setData, which fills the summary and
 * refills list. Tapping a bar shows that bar's item in the same panel, and clearing the selection
 * redraws the stored whole-period trend.
 */
package com.yx.yunxhs.newbiz.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationItem
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationTrend
import com.yx.yunxhs.newbiz.utils.BarChartUtils1

class AnalysisRecordDialog : BaseDialogFragment() {
    /**
     * Scoped to this fragment by viewModels(); initChart observes its rehabilitationTrend and
     * getData sends it every request.
     */
    private val rehabilitationModel: RehabilitationModel by viewModels()
    /**
     * The dialog sits at the bottom of the screen and wraps its content (these override the base
     * class values).
     */
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Last non-null trend from the observer; onNothingSelected redraws from it with !!, so it must
     * be set before a selection can be cleared.
     */
    var rehabilitationTrend: RehabilitationTrend? = null //柱状图数据

    override val layoutId: Int = R.layout.dialog_analysis_record

    /**
     * A null root leaves the dialog unwired; any exception while looking up views or wiring them
     * is printed, not thrown, so the dialog keeps whatever was wired before the failure.
     */
    override fun initViewWithRoot(rootView: View?) {
        if (rootView == null) return
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val myBarChart = rootView.findViewById<MyBarChart>(R.id.myBarChart)
            val tvChartWeek = rootView.findViewById<TextView>(R.id.tvChartWeek)
            val tvChartOneMonth = rootView.findViewById<TextView>(R.id.tvChartOneMonth)
            val tvChartThreeMonth = rootView.findViewById<TextView>(R.id.tvChartThreeMonth)
            val tvChartOneYear = rootView.findViewById<TextView>(R.id.tvChartOneYear)
            val tvChartSixMonth = rootView.findViewById<TextView>(R.id.tvChartSixMonth)

            // Preselects the week tab to match the getData(0) request that initChart issues.
            tvChartWeek.isSelected = true

            // Each tab marks itself selected, clears the other four and requests its period: week
            // 0, one month 1, three months 2, six months 3, one year 4.
            tvChartWeek.setOnClickListener {
                tvChartWeek.isSelected = true
                tvChartOneMonth.isSelected = false
                tvChartThreeMonth.isSelected = false
                tvChartOneYear.isSelected = false
                tvChartSixMonth.isSelected = false
                getData(0)
            }
            tvChartOneMonth.setOnClickListener {
                tvChartOneMonth.isSelected = true
                tvChartWeek.isSelected = false
                tvChartThreeMonth.isSelected = false
                tvChartOneYear.isSelected = false
                tvChartSixMonth.isSelected = false
                getData(1)
            }
            tvChartThreeMonth.setOnClickListener {
                tvChartOneMonth.isSelected = false
                tvChartWeek.isSelected = false
                tvChartThreeMonth.isSelected = true
                tvChartOneYear.isSelected = false
                tvChartSixMonth.isSelected = false
                getData(2)
            }
            tvChartSixMonth.setOnClickListener {
                tvChartOneMonth.isSelected = false
                tvChartWeek.isSelected = false
                tvChartThreeMonth.isSelected = false
                tvChartOneYear.isSelected = false
                tvChartSixMonth.isSelected = true
                getData(3)
            }
            tvChartOneYear.setOnClickListener {
                tvChartOneMonth.isSelected = false
                tvChartWeek.isSelected = false
                tvChartThreeMonth.isSelected = false
                tvChartOneYear.isSelected = true
                tvChartSixMonth.isSelected = false
                getData(4)
            }
            // Registers the observer and sends the first request, so it must run once per view
            // creation.
            initChart(myBarChart)
            tvCancel.setOnClickListener { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early while the dialog is visible; exceptions from show are printed instead of
     * thrown.
     */
    fun show(manager: FragmentManager) {
        if (this.isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bar items in chart order: the observer clears it, setData refills it, and the selection
     * listener reads from it.
     */
    var list = ArrayList<RehabilitationItem>()
    /**
     * Builds a request with only the period type set; mContext must be non-null here or the !!
     * throws.
     */
    fun getData(type: Int) {
        val getRestingHeartTrend = GetRestingHeartTrend()
        getRestingHeartTrend.type = type
        rehabilitationModel.getRehabilitationTrends(mContext!!, getRestingHeartTrend)
    }

    fun initChart(myBarChart: MyBarChart) {
        //柱状图
        BarChartUtils1.initBarChart(myBarChart, true)
        myBarChart.setNoDataText("暂无数据")
        myBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Bars are numbered from 1, so a bar at x = 3 reads list[2].
                val dateIndex = e!!.x.toInt()
                if (dateIndex <= list.size) {
                    val item = list[dateIndex - 1]
                    if (item != null) {
                        requireView().findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                        // A null or zero minute count hides the non-target section instead of
                        // showing "0分钟".
                        if (item.notTargetMotionTime != null && item.notTargetMotionTime != 0) {
                            requireView().findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvTotalTime).text = "运动总时长：" + item.notTargetMotionTime + "分钟"
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility = View.GONE
                        }
                        // The target section, with its completion rate and heart-rate shares,
                        // appears only when target minutes are non-zero; a null totalRate leaves
                        // the previous rate text in place.
                        if (item.targetMotionTime != null && item.targetMotionTime != 0) {
                            requireView().findViewById<ConstraintLayout>(R.id.ClTarget).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvTargetTotalTime).text = "运动总时长：" + item.targetMotionTime + "分钟"
                            if (item.totalRate != null) {
                                requireView().findViewById<TextView>(R.id.tvCompletionRate).text = "完成率：" + item.totalRate + "%"
                            }
                            // Missing shares are shown as "0", so all three percentages always
                            // appear.
                            requireView().findViewById<TextView>(R.id.tvDesc).text =
                                "心率低于下限的实际占比：" + (item.lowerRate ?: "0") + "%，心率达标的实际占比：" + (item.standardRate ?: "0") + "%，心率高于上限的实际占比：" + (item.upperRate ?: "0") + "%"
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.ClTarget).visibility = View.GONE
                        }
                    }
                }
            }

            // Clearing the bar selection restores the whole-period totals in the summary panel.
            override fun onNothingSelected() {
                setData(rehabilitationTrend!!, myBarChart)
            }
        })
        // Bound to this fragment's lifecycle; each emission first clears list and chart so setData
        // starts empty, and a null trend shows the no-data text and hides the panel while keeping
        // its space (INVISIBLE).
        rehabilitationModel.rehabilitationTrend.observe(
            this
        ) { trend: RehabilitationTrend? ->
            list.clear()
            myBarChart.clear()
            if (trend != null) {
                rehabilitationTrend = trend
                setData(rehabilitationTrend!!, myBarChart)
            } else {
                myBarChart.setNoDataText("暂无数据")
                requireView().findViewById<LinearLayout>(R.id.llBottom).visibility = View.INVISIBLE
            }
        }
        // Sends the first request for the week period.
        getData(0)
    }

    /**
     * Fills the summary from whole-period totals using the same show/hide rules as the selection
     * listener, then draws the bars when x is non-empty.
     */
    fun setData(it: RehabilitationTrend, myBarChart: MyBarChart) {
        requireView().findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        if (it.notTargetMotionTime != null && it.notTargetMotionTime != 0) {
            requireView().findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTotalTime).text = "运动总时长：" + it.notTargetMotionTime + "分钟"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility = View.GONE
        }
        if (it.targetMotionTime != null && it.targetMotionTime != 0) {
            requireView().findViewById<ConstraintLayout>(R.id.ClTarget).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTargetTotalTime).text = "运动总时长：" + it.targetMotionTime + "分钟"
            if (it.totalRate != null) {
                requireView().findViewById<TextView>(R.id.tvCompletionRate).text = "完成率：" + it.totalRate + "%"
            }
            requireView().findViewById<TextView>(R.id.tvDesc).text =
                "心率低于下限的实际占比：" + (it.lowerRate ?: "0") + "%，心率达标的实际占比：" + (it.standardRate ?: "0") + "%，心率高于上限的实际占比：" + (it.upperRate ?: "0") + "%"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.ClTarget).visibility = View.GONE
        }
        // A non-empty x is taken to mean list is non-null too: the !! on list throws otherwise.
        // Its items are appended to the shared list and drawn against x.
        if (it.x != null && it.x!!.size > 0) {
            list.addAll(it.list!!)
            BarChartUtils1.setDataAnalysisiRecord(myBarChart, it.list!!, it.x!!)
        } else {
            // With no x values the chart stays cleared and shows the no-data text.
            myBarChart.setNoDataText("暂无数据")
        }
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        @JvmStatic
        fun newInstance(): AnalysisRecordDialog {
            return AnalysisRecordDialog()
        }
    }
}
