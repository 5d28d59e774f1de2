/*
 * Shows six-minute walk trends as two line charts, one for heart rate and one for distance, with
 * text lines for averages, maxima and minima. initOnCreate first styles both charts and sets their
 * empty-chart text. It then subscribes to the view model's stepTrendBean and calls sixMinTrend().
 * Each emitted item fills both charts against its shared x list and rewrites the six labels. An
 * empty x list leaves the charts showing the no-data text.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import com.yx.yunxhs.newbiz.utils.LineChartUtils

class SixMinStepTrendActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff, R.color.colors_ffffffff,
            true, true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_six_min_step_trend
    }

    /**
     * Activity-scoped view model from viewModels(), created lazily on first access.
     */
    private val sixMinModel: SixMinModel by viewModels()

    override fun initOnCreate() {
        initListener()
        initObserver()
    }

    private fun initListener() {

        findViewById<MyLineChart>(R.id.StepLineChart).apply {
            LineChartUtils.initChartOne(this)
        }
        findViewById<MyLineChart>(R.id.HeartLineChart).apply {
            LineChartUtils.initChartOne(this)
        }
        // Set before any data arrives so both charts show this text while they are empty.
        findViewById<MyLineChart>(R.id.HeartLineChart).setNoDataText("暂无数据")
        findViewById<MyLineChart>(R.id.StepLineChart).setNoDataText("暂无数据")

    }

    private fun initObserver() {
        sixMinModel.stepTrendBean.observe(this, Observer { item ->
            if (item.heartRates != null) {
                if (item.x!!.size > 0) {
                    findViewById<MyLineChart>(R.id.HeartLineChart).apply {
                        LineChartUtils.setDataOne(this, item.heartRates!!, item.x!!, "#00c586", false)
                    }
                    findViewById<MyLineChart>(R.id.StepLineChart).apply {
                        LineChartUtils.setDataOne(this, item.distances!!, item.x!!, "#00c586", false)
                    }
                    val heartRate = item.heartRate
                    val distance = item.distance

                    findViewById<TextView>(R.id.tvAvg).text = "平均心率：${heartRate?.avg}次/分"
                    findViewById<TextView>(R.id.tvMax).text = "最大心率：${heartRate?.max}次/分，${heartRate?.maxDate}"
                    findViewById<TextView>(R.id.tvMin).text = "最小心率：${heartRate?.min}次/分，${heartRate?.minDate}"
                    // Speed is the average distance divided by the six minutes, so an avg of 420
                    // gives 70. A null distance or avg prints as null.
                    findViewById<TextView>(R.id.tvStepAvg).text = "平均步行距离：${distance?.avg}米，平均速度：${distance?.avg?.div(6)}米/分"
                    findViewById<TextView>(R.id.tvStepMax).text = "最大距离：${distance?.max}米，${distance?.maxDate}"
                    findViewById<TextView>(R.id.tvStepMin).text = "最小距离：${distance?.min}米，${distance?.minDate}"
                } else {
                    findViewById<MyLineChart>(R.id.HeartLineChart).setNoDataText("暂无数据")
                    findViewById<MyLineChart>(R.id.StepLineChart).setNoDataText("暂无数据")
                }


            }

        })
        // Called after observe, so the observer is already registered when updates arrive.
        sixMinModel.sixMinTrend()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

    }

}
