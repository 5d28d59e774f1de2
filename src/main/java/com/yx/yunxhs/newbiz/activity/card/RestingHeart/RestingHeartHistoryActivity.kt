/*
 * Shows a resting heart-rate trend chart with a week, month or three-month selector, above a fixed
 * table of reference ranges. initData sets up the chart and observes
 * restingHeartModel.hestingHeartHistory, so the chart redraws whenever that LiveData changes. It
 * then fills the adapter with four static rows and wires the three period buttons. Each button
 * sets type and calls getData, which sends a GetRestingHeartTrend carrying that type to
 * restingHeartModel.restingHeartTrend. The first request uses type 0.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.adapter.RestingHeartAdapter
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.GetRestingHeartTrend
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.HestingHeartHistory
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.HestingHeartHistoryBottomBean
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.RestingHeartModel
import com.yx.yunxhs.newbiz.utils.LineChartUtils

class RestingHeartHistoryActivity : BaseActivity() {
    private val restingHeartModel: RestingHeartModel by viewModels()
    /**
     * Period sent with each request: 0 for the week button, 1 for month, 2 for three months. It
     * starts at 0 to match the week button preselected in initData.
     */
    var type: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_resting_heart_history
    }


    override fun initOnCreate() {
        initData()

    }

    /**
     * Created on first access, which happens when initData attaches it to the RecyclerView.
     */
    private val mAdapter by lazy { RestingHeartAdapter() }
    /**
     * Builds a fresh request on every call from the current type. The chart is not touched here,
     * only when hestingHeartHistory changes.
     */
    fun getData(){
        val getRestingHeartTrend = GetRestingHeartTrend()
        getRestingHeartTrend.setType(type)
        restingHeartModel.restingHeartTrend(getRestingHeartTrend)
    }

    fun initData() {

        findViewById<MyLineChart>(R.id.HeartLineChart).setNoDataText("暂无数据")
        val chart = findViewById<MyLineChart>(R.id.HeartLineChart)
        // The chart is initialised once, before the observer is registered, so every later update
        // draws onto a configured chart.
        LineChartUtils.initChartOne(chart)

        restingHeartModel.hestingHeartHistory.observe(this@RestingHeartHistoryActivity, object :
            Observer<HestingHeartHistory?> {
            override fun onChanged(it: HestingHeartHistory?) {
                if (it != null) {
                    // If x is empty or missing, the chart is cleared.
                    val x = it.x
                    val heartRate = it.heartRate
                    // A null heartRate also falls through to clear, even when x has entries.
                    if (x != null && heartRate != null && x.size > 0) {
                        LineChartUtils.setDataOne(
                            findViewById<MyLineChart>(R.id.HeartLineChart),
                            heartRate,
                            x,
                            "#00c586",
                            false
                        )
                    } else {
                        findViewById<MyLineChart>(R.id.HeartLineChart).clear()
                    }
                }else{
                    // A null value clears the chart as well, so a series from the previously
                    // selected period does not stay on screen.
                    findViewById<MyLineChart>(R.id.HeartLineChart).clear()
                }
            }

        })


        val ccbList = ArrayList<HestingHeartHistoryBottomBean>()

        findViewById<RecyclerView>(R.id.rvRestingHeart).adapter = mAdapter

        findViewById<RecyclerView>(R.id.rvRestingHeart).layoutManager =
            LinearLayoutManager(mActivity)

        // Static reference rows, not fetched from the model. The order of the add calls is the
        // display order.
        ccbList.add(HestingHeartHistoryBottomBean("理想水平", "50-80次/分钟"))
        ccbList.add(HestingHeartHistoryBottomBean("正常范围", "60-100次/分钟"))
        ccbList.add(HestingHeartHistoryBottomBean("心动过缓", "<60次/分钟"))
        ccbList.add(HestingHeartHistoryBottomBean("心动过速", ">100次/分钟"))
        // Replaces the adapter contents with exactly these four rows.
        mAdapter.replaceData(ccbList)

        // The initial selection state matches type 0, so the highlighted button agrees with the
        // first request made below.
        findViewById<TextView>(R.id.tvChartWeekB).isSelected = true
        findViewById<TextView>(R.id.tvChartMonthB).isSelected = false
        findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected = false
        // Each button handler selects itself and deselects the other two. It then updates type
        // before calling getData, so the request carries the new period.
        findViewById<TextView>(R.id.tvChartWeekB).setOnClickListener {
            findViewById<TextView>(R.id.tvChartWeekB).isSelected = true
            findViewById<TextView>(R.id.tvChartMonthB).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected = false
            type = 0
            getData()
        }
        findViewById<TextView>(R.id.tvChartMonthB).setOnClickListener {
            findViewById<TextView>(R.id.tvChartWeekB).isSelected = false
            findViewById<TextView>(R.id.tvChartMonthB).isSelected = true
            findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected = false
            type = 1
            getData()
        }

        findViewById<TextView>(R.id.tvChartThreeMonthB).setOnClickListener {
            findViewById<TextView>(R.id.tvChartWeekB).isSelected = false
            findViewById<TextView>(R.id.tvChartMonthB).isSelected = false
            findViewById<TextView>(R.id.tvChartThreeMonthB).isSelected = true
            type = 2
            getData()
        }

        // The first load, with type 0. It runs after the observer is attached, so its result is
        // drawn.
        getData()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
