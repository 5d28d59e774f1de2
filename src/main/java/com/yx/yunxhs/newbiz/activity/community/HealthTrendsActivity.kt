/*
 * Shows a patient's health trend charts, using the patient id passed in the launching intent.
 * Setup first gives the four charts a no-data text and observes the view model's trend result,
 * then requests trend type "1" for that patient. Each result rebuilds four sections: an
 * abnormal-indicator bar chart, a blood sugar line chart, an HRV line chart and a two-series blood
 * pressure bar chart, plus their summary texts. A null section clears its chart, re-initialises it
 * and restores the no-data text. A present section must carry its arrays, since they are
 * dereferenced with !!.
 */
package com.yx.yunxhs.newbiz.activity.community

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.home.HomeTrendReq
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import com.yx.yunxhs.newbiz.utils.BarChartUtils
import com.yx.yunxhs.newbiz.utils.LineChartUtils

class HealthTrendsActivity : BaseActivity() {

    /**
     * Null when the launching intent has no "patientId" extra; it is passed into the request
     * unchanged.
     */
    var currentPatientId: String? = null

    /**
     * The viewModels delegate scopes the model to this activity, so the same instance and its
     * LiveData survive configuration changes.
     */
    val homeNewModel: HomeNewModel by viewModels()

    /**
     * initData runs before initListener, so the observer is attached before the trend request is
     * sent.
     */
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initData()
        initListener()
    }

    fun initListener(){
        findViewById<ImageView>(R.id.ivBack1).setOnClickListener{
            finish()
        }
        // The request type is fixed to "1" here.
        val req = HomeTrendReq()
        req.patientId = currentPatientId
        req.type = "1"
        homeNewModel.getHomeTrend(req)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_trends
    }

    private fun initData() {
        // Set before any response so every chart shows the placeholder while the request is
        // pending.
        findViewById<MyBarChart>(R.id.ErrorBarWeekChart).setNoDataText("暂无数据")
        findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart).setNoDataText("暂无数据")
        findViewById<MyLineChart>(R.id.HrvTrendLineChart).setNoDataText("暂无数据")
        findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart).setNoDataText("暂无数据")
        // Runs for each emitted result while the activity is at least started, and redraws all
        // four sections every time.
        homeNewModel.homeTrendRes.observe(this) { res ->
            val abnormalDataBean = res.abnormal
            val bloodSugar = res.bloodSugar
            val bloodPressure = res.bloodPressure
            val Hrv = res.hrv
            //异常指标 Bar
            if (abnormalDataBean != null) {
                // Both the counts and the x labels are required once the abnormal section is
                // present.
                BarChartUtils.initBarChart(findViewById<MyBarChart>(R.id.ErrorBarWeekChart))
                BarChartUtils.setData(
                    findViewById<MyBarChart>(R.id.ErrorBarWeekChart),
                    abnormalDataBean.count!!,
                    abnormalDataBean.x!!
                )
            } else {
                // Clearing first drops data from an earlier emission, so the chart shows the
                // placeholder instead of stale bars.
                findViewById<MyBarChart>(R.id.ErrorBarWeekChart).clear()
                BarChartUtils.initBarChart(findViewById<MyBarChart>(R.id.ErrorBarWeekChart))
                findViewById<MyBarChart>(R.id.ErrorBarWeekChart).setNoDataText("暂无数据")
            }

            //血糖数据
            if (bloodSugar != null) {
                LineChartUtils.initChart(findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart))
                // Picks the series to draw. With key1 and key3 both present, two lines are drawn.
                // If key3 is null, only key1 is drawn with the first colour; if key1 is null, only
                // key3 is drawn with the second. Each series keeps the colour it has in the
                // two-line case. If both are null, the chart is initialised but gets no data.
                if (bloodSugar.trend?.key1 != null && bloodSugar.trend?.key3 != null) {
                    LineChartUtils.setDataHomeTwo(
                        findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart),
                        bloodSugar.x!!,
                        bloodSugar.trend?.key1!!,
                        bloodSugar.trend?.key3!!,
                        true,
                        true,
                        "#00C586",
                        "#FFB16D",
                        true
                    )
                } else if (bloodSugar.trend?.key1 != null) {
                    LineChartUtils.setDataSuggerOne(
                        findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart),
                        bloodSugar.trend?.key1!!,
                        bloodSugar.x!!, "#00C586",
                        true, true
                    )
                } else if (bloodSugar.trend?.key3 != null) {
                    LineChartUtils.setDataSuggerOne(
                        findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart),
                        bloodSugar.trend?.key3!!,
                        bloodSugar.x!!, "#FFB16D",
                        true, true
                    )
                }
                // Updated whenever the blood sugar section exists, even when neither trend series
                // was drawn.
                findViewById<TextView>(R.id.tvBloodSugarBriefSummary).text = bloodSugar.briefSummary
            } else {
                findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart).clear()
                LineChartUtils.initChart(findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart))
                findViewById<MyLineChart>(R.id.BloodSuggerTrendLineChart).setNoDataText("暂无数据")
            }

            //Hrv 和 PNN50 测量 默认绿色
            if (Hrv != null) {
                LineChartUtils.initChart(findViewById<MyLineChart>(R.id.HrvTrendLineChart))
                // Draws the LF/HF and pNN50 average scores as two lines against the same x values;
                // both must be present.
                LineChartUtils.setDataHomeHrvTwo(
                    findViewById<MyLineChart>(R.id.HrvTrendLineChart),
                    Hrv.x!!,
                    Hrv.lfHfAvgScore!!,
                    Hrv.pnn50AvgScore!!,
                    true,
                    true,
                    "#00C586",
                    "#FFB16D"
                )
                findViewById<TextView>(R.id.tvHrvBriefSummary).text = Hrv.briefSummary
            } else {
                findViewById<MyLineChart>(R.id.HrvTrendLineChart).clear()
                LineChartUtils.initChart(findViewById<MyLineChart>(R.id.HrvTrendLineChart))
                findViewById<MyLineChart>(R.id.HrvTrendLineChart).setNoDataText("暂无数据")
            }

            //血压 bar
            if (bloodPressure != null) {
                BarChartUtils.initTowBarChart(findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart))
                // Plots the high and low readings as paired bars over the shared x labels.
                BarChartUtils.setTwoHomeBarChartData(
                    findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart),
                    bloodPressure.high!!,
                    bloodPressure.low!!,
                    bloodPressure.x!!
                )
                // Forces a redraw so the newly set bar data appears right away.
                findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart).invalidate()

                // The summary text is only replaced when blood pressure data is present; a null
                // section leaves the previous text in place.
                findViewById<TextView>(R.id.tvBloodPressureBriefSummary).text =
                    bloodPressure.briefSummary

            } else {
                findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart).clear()
                BarChartUtils.initTowBarChart(findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart))
                findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart).setNoDataText("暂无数据")
            }
        }
    }
}
