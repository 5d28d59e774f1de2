/*
 * Shows a rehabilitation exercise analysis screen: a bar chart of trend data for a chosen period,
 * and a summary panel with motion times, a completion progress bar and a three-slice pie of low,
 * standard and high rates. The period tabs call getData with a type code, which asks
 * RehabilitationModel to load trends. The answer comes back through the model's
 * rehabilitationTrend LiveData, and the observer resets the shared state and calls setData.
 * Tapping a bar fills the same summary panel from that bar's RehabilitationItem, and clearing the
 * selection refills it from the stored period trend. Both paths reuse the same list, pieDatas and
 * Colors fields.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationItem
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationTrend
import com.yx.yunxhs.newbiz.utils.BarChartUtils1
import com.yx.yunxhs.newbiz.utils.ChartsUtils

class AnalysisRecordActivity : BaseActivity() {
    /**
     * Set only by the LiveData observer, from a non-null emission; onNothingSelected reads it with
     * !!, so it holds the whole-period totals the panel returns to.
     */
    var rehabilitationTrend:RehabilitationTrend?=null
    private val rehabilitationModel:RehabilitationModel by viewModels()
     /**
      * pieDatas and Colors are matched by index: entry n is drawn with color n. Both are cleared
      * before each refill, so a pie always has exactly three slices.
      */
     val pieDatas = ArrayList<PieEntry>()
    var Colors = ArrayList<Int>()
    /**
     * Bar items for the current period; the selection listener maps a bar's x value to an index
     * here, so it must be filled in the same order the bars were built.
     */
    var list = ArrayList<RehabilitationItem>()

    /**
     * initListener runs first so the week tab is already marked selected when initData makes its
     * first getData(0) request.
     */
    override fun initOnCreate() {
        initListener()
        initData(findViewById(R.id.myBarChart))

    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvHistory).setOnClickListener {
            val intent = Intent(this@AnalysisRecordActivity, RehabilitationHistory::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Week is preselected to match the getData(0) request that initData sends on start.
        findViewById<TextView>(R.id.tvChartWeek).isSelected = true
        // Each tab handler marks only its own label selected and shows only its own underline
        // view, then requests data with its own type code.
        findViewById<RelativeLayout>(R.id.rlChartWeek).setOnClickListener {

            findViewById<TextView>(R.id.tvChartWeek).isSelected = true
            findViewById<TextView>(R.id.tvChartOneMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartOneYear).isSelected = false
            findViewById<View>(R.id.viewChartWeek).visibility = View.VISIBLE
            findViewById<View>(R.id.viewChartOneMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartThreeMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneYear).visibility = View.GONE
            getData(0)
        }

        findViewById<RelativeLayout>(R.id.rlChartOneMonth).setOnClickListener {

            findViewById<TextView>(R.id.tvChartOneMonth).isSelected = true
            findViewById<TextView>(R.id.tvChartWeek).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartOneYear).isSelected = false
            findViewById<View>(R.id.viewChartWeek).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneMonth).visibility = View.VISIBLE
            findViewById<View>(R.id.viewChartThreeMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneYear).visibility = View.GONE
            getData(1)
        }
        findViewById<RelativeLayout>(R.id.rlChartThreeMonth).setOnClickListener {

            findViewById<TextView>(R.id.tvChartOneMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartWeek).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonth).isSelected = true
            findViewById<TextView>(R.id.tvChartOneYear).isSelected = false
            findViewById<View>(R.id.viewChartWeek).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartThreeMonth).visibility = View.VISIBLE
            findViewById<View>(R.id.viewChartOneYear).visibility = View.GONE
            getData(2)
        }
        findViewById<RelativeLayout>(R.id.rlChartOneYear).setOnClickListener {

            findViewById<TextView>(R.id.tvChartOneMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartWeek).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonth).isSelected = false
            findViewById<TextView>(R.id.tvChartOneYear).isSelected = true
            findViewById<View>(R.id.viewChartWeek).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartThreeMonth).visibility = View.GONE
            findViewById<View>(R.id.viewChartOneYear).visibility = View.VISIBLE
            // The type codes sent by the four tabs are 0, 1, 2 and 4; each is placed unchanged in
            // the request.
            getData(4)
        }
    }
    /**
     * Nothing is returned; the model is expected to publish the result on rehabilitationTrend,
     * where the observer set up in initData handles it.
     */
    fun getData( type: Int) {
        var trendReq= GetRestingHeartTrend()
        trendReq.type=type
        rehabilitationModel.getRehabilitationTrends( mActivity=this,trendReq)
    }
    /**
     * Configures the chart, attaches the selection listener, registers the trend observer and then
     * loads the week period.
     */
    fun initData(myBarChart: MyBarChart) {
        BarChartUtils1.initBarChart(myBarChart, true)
        myBarChart.setNoDataText("暂无数据")
        myBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // x is truncated to Int and treated as 1-based: a bar at x = 3 selects list[2].
                val i = e.x.toInt()
                // Bounds the index from above: with 7 items, x = 7 reads list[6], and x = 8 is
                // ignored.
                if (i <= list.size) {
                    var item = list.get(i - 1)
                    if (item != null) {
                        findViewById<LinearLayout>(R.id.llBottom).visibility=View.VISIBLE
                        // The non-target block is shown only when a non-null, non-zero time
                        // exists; otherwise it is hidden so an earlier bar's value does not
                        // linger.
                        if (item.notTargetMotionTime!=null&&item.notTargetMotionTime != 0) {
                            findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tvTotalTime).text = "运动总时长：${item.notTargetMotionTime}分钟"
                        }else{
                            findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility=View.GONE
                        }
                        // The pie lists are cleared before they are refilled, so repeated taps do
                        // not stack slices.
                        if (item.targetMotionTime!=null&&item.targetMotionTime != 0) {
                            Colors.clear()
                            pieDatas.clear()
                            findViewById<ConstraintLayout>(R.id.ClTarget).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.tvTargetTotalTime).text = "运动总时长：${item.targetMotionTime}分钟"
                            if (item.totalRate!=null){
                                findViewById<TextView>(R.id.tvCompletionRate).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvCompletionRate).text="${item.totalRate}%"
                                // The text shows totalRate as given, while the progress bar
                                // receives it truncated toward zero, e.g. 87.6 becomes 87.
                                findViewById<ProgressBar>(R.id.progress).progress = item.totalRate!!.toInt()
                            }else{
                                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                findViewById<TextView>(R.id.tvCompletionRate).visibility = View.GONE
                            }

                            // Rates are formatted to two decimals in the default locale, e.g.
                            // 33.333 becomes "33.33%".
                            findViewById<TextView>(R.id.textLowPercent).text = "${String.format("%.2f",item.lowerRate)}%"
                            findViewById<TextView>(R.id.textStandardPercent).text = "${String.format("%.2f",item.standardRate)}%"
                            findViewById<TextView>(R.id.textHighPercent).text = "${String.format("%.2f",item.upperRate)}%"
                            // Slices are added in the order low, standard, high, and each color is
                            // added right after its entry to keep indices aligned; a null rate
                            // becomes a 0 slice.
                            pieDatas.add(PieEntry(item.lowerRate?:0f, ""))
                            Colors.add(Color.parseColor("#FF9D50"))
                            pieDatas.add(PieEntry(item.standardRate?:0f, ""))
                            Colors.add(Color.parseColor("#5774FB"))
                            pieDatas.add(PieEntry(item.upperRate?:0f, ""))
                            Colors.add(Color.parseColor("#00BF77"))
                            // The pie's center text is the target minutes followed by a line break
                            // and the unit.
                            ChartsUtils.setPieChartRehabilitation(mActivity,findViewById(R.id.pieChart),pieDatas,"",false,"${item.targetMotionTime}\n分钟",Colors)
                        }else{
                            findViewById<ConstraintLayout>(R.id.ClTarget).visibility=View.GONE
                        }
                    }
                }


            }

            // Deselecting a bar sends the panel back to the whole-period totals by running setData
            // again on the stored trend.
            override fun onNothingSelected() {
                setData(rehabilitationTrend!!,myBarChart)
            }
        })
        // Each emission first empties list and the chart, so bars and items from the previous
        // period never mix with the new ones.
        rehabilitationModel.rehabilitationTrend.observe(this, Observer{

            list.clear()
            myBarChart.clear()
            if (it!=null){
                rehabilitationTrend=it
                setData(rehabilitationTrend!!,myBarChart)

            }else{
                myBarChart.setNoDataText("暂无数据")
                findViewById<LinearLayout>(R.id.llBottom).visibility=View.INVISIBLE
            }
        })
        // Initial load uses type 0, matching the week tab marked selected in initListener.
        getData(0)
    }
    /**
     * Fills the summary panel from period-level totals using the same show, hide and pie rules as
     * the per-bar path, then builds the bar chart.
     */
    fun setData(it:RehabilitationTrend,myBarChart: MyBarChart){

        findViewById<LinearLayout>(R.id.llBottom).visibility=View.VISIBLE

        // Same non-null and non-zero rule as for a single bar: with a time of 0, the non-target
        // block is hidden.
        if (it.notTargetMotionTime!=null&&it.notTargetMotionTime != 0) {
            findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvTotalTime).text = "运动总时长：${it.notTargetMotionTime}分钟"
        }else{
            findViewById<ConstraintLayout>(R.id.ClNoTarget).visibility=View.GONE
        }
        if (it.targetMotionTime!=null&&it.targetMotionTime != 0) {
            Colors.clear()
            pieDatas.clear()
            findViewById<ConstraintLayout>(R.id.ClTarget).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvTargetTotalTime).text = "运动总时长：${it.targetMotionTime}分钟"
            if (it.totalRate!=null){
                findViewById<TextView>(R.id.tvCompletionRate).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCompletionRate).text="${it.totalRate}%"
                findViewById<ProgressBar>(R.id.progress).progress = it.totalRate!!.toInt()
            }else{
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                findViewById<TextView>(R.id.tvCompletionRate).visibility = View.GONE
            }
            // These labels and the three pie slices below follow the same format and order as in
            // the bar selection listener.
            findViewById<TextView>(R.id.textLowPercent).text = "${String.format("%.2f",it.lowerRate)}%"
            findViewById<TextView>(R.id.textStandardPercent).text = "${String.format("%.2f",it.standardRate)}%"
            findViewById<TextView>(R.id.textHighPercent).text = "${String.format("%.2f",it.upperRate)}%"
            pieDatas.add(PieEntry(it.lowerRate?:0f, ""))
            Colors.add(Color.parseColor("#FF9D50"))
            pieDatas.add(PieEntry(it.standardRate?:0f, ""))
            Colors.add(Color.parseColor("#5774FB"))
            pieDatas.add(PieEntry(it.upperRate?:0f, ""))
            Colors.add(Color.parseColor("#00BF77"))
            ChartsUtils.setPieChartRehabilitation(mActivity,findViewById(R.id.pieChart),pieDatas,"",false,"${it.targetMotionTime}\n分钟",Colors)
        }else{
            findViewById<ConstraintLayout>(R.id.ClTarget).visibility=View.GONE
        }

        // Bars are drawn only when the x labels are non-empty; in that case it.list is read with
        // !! and copied into list so that bar taps can look items up by position.
        if (it.x!=null&&it.x!!.size>0) {
            list.addAll(it.list!!)
            BarChartUtils1.setDataAnalysisiRecord(myBarChart, it.list!!, it.x!!)
        }else{
            // With no x labels the chart stays empty and shows the no-data text. The summary panel
            // above is still filled from the period totals.
            myBarChart.setNoDataText("暂无数据")
        }
    }


    /**
     * Supplies the layout used by BaseActivity; every view id looked up in this class must exist
     * in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_rehabilitation_analysis
    }
}
