/*
 * Shows a weekly health report, filled either from a Record passed in the launching intent or,
 * when none is given, from a view-model query whose LiveData result is rendered by assembleData.
 * Both render paths write the same sketch figures into text views, add one inflated row per
 * conclusion that has text, and show the follow-up description, toggling the empty-state layout as
 * they go. The observer is registered before the query is fired, and the history link can be
 * hidden by the caller.
 */
package com.yx.yunxhs.biz.health.report

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.BigDecimalUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.HealthReportViewModel
import com.yx.yunxhs.biz.health.data.report.entity.Conclusion
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportDetailEntity
import com.yx.yunxhs.biz.health.data.report.entity.Record
import com.yx.yunxhs.biz.home.step.TimeUtil
import kotlinx.android.synthetic.main.activity_health_week_report.*

class HealthWeekReportActivity : BaseActivity() {

    companion object {
        /**
         * The extra under this key holds the whole Record, not a time; goToPage writes it and
         * mRecord reads it, so both must keep using this key.
         */
        private const val KEY_RECORD = "endTime"

        /**
         * A Boolean? is stored as a Serializable extra; if null is passed, getBooleanExtra at the
         * reading side finds no boolean and falls back to true. The record goes in the same way,
         * so Record has to be Serializable.
         */
        fun goToPage(context: Context, showHistory: Boolean? = true, record: Record? = null) {
            val intent = Intent(context, HealthWeekReportActivity::class.java)
            intent.putExtra("showHistory", showHistory)
            intent.putExtra(KEY_RECORD, record)
            context.startActivity(intent)
        }
    }

    private val healthReportModel: HealthReportViewModel by viewModels()
    // Read once, on first access; a missing extra gives null, which selects the query path in
    // initOnCreate.
    private val mRecord: Record? by lazy { intent?.getSerializableExtra(KEY_RECORD) as Record? }

    override fun getActivityConfig(): ActivityConfig =
        ActivityConfig(true)

    override fun getLayoutId() = R.layout.activity_health_week_report

    override fun initOnCreate() {
        // The default true matches goToPage's default, so a launch without this extra shows the
        // history link.
        val showHistory = intent.getBooleanExtra("showHistory", true)
        if (showHistory) {
            textReportHistory.visibility = View.VISIBLE
        } else {
            textReportHistory.visibility = View.GONE
        }
        imageBack.setOnClickListener {
            onBackPressed()
        }
        // Registered before the query below so its result reaches assembleData; every later
        // emission renders again.
        healthReportModel.healthRecordEntity.observe(this, { healthRecordEntity ->
            assembleData(healthRecordEntity)
        })
        // Without a passed record the report for today is queried, with the end-of-today bound
        // passed before the start-of-today bound; with one, it is rendered directly and no query
        // is made here.
        if (mRecord == null) {
            healthReportModel.healthReportSelect(TimeUtil.getEndOfToday(), TimeUtil.getWeeOfToday())
        } else {
            assembleDataRecord(mRecord)
        }
        textReportHistory.setOnClickListener {
            HealthReportHistoryActivity.goToPage(this@HealthWeekReportActivity)
        }
    }

    // A non-null entity always hides the empty view, even when all of its parts are null. Any
    // exception is caught and printed, so a failure part-way leaves earlier views filled and later
    // ones untouched.
    private fun assembleData(entity: HealthReportDetailEntity?) {
        try {
            if (entity != null) {
                layoutEmptyView.visibility = View.GONE

                if (entity.sketch != null){
                    val sketch = entity.sketch
                    // String templates print a null field as the text null followed by the unit.
                    textLifePressureTimes.text = "${sketch!!.bloodPressureTimes}次"
                    textLifeUnusualRate.text = "${sketch.bloodPressurePercent}%"
                    // 运动
                    var distance4Km: Double
                    try {
                        distance4Km = StringUtils.trimToEmpty(sketch.distanceTotal).toDouble()
                    } catch (e: Exception) {
                        distance4Km = 0.0
                    }
                    // distanceTotal is divided by 1000 and labelled as kilometres, so "2500"
                    // becomes 2.5 before it is formatted.
                    textLifeStepCount.text = StringBuilder().append(
                        BigDecimalUtils.showNoZeroTwoFloorStr(
                            BigDecimalUtils.div(
                                distance4Km,
                                1000.0
                            )
                        ).toString()
                    ).append("公里").toString()
                    textLifeSportCount.text = "${sketch.sportDuration}分钟"
                    textLifeCalorieRate.text = "${sketch.calorieTotal}千卡"
                    // 心率
                    textHeartTime.text = "${sketch.ecgDuration}分钟"
                    textHeartRate.text = "${sketch.avgHeartRate}bpm"
                    textHealthCount.text = "${sketch.heartRateErrorTotal}次"
                }
                
                if (entity.conclusions != null && entity.conclusions.isNotEmpty()){
                    val conclusions = entity.conclusions
                    // Entries whose expound and conclusion are both empty are skipped; each other
                    // entry adds one row, and rows are only ever appended to the container.
                    conclusions.forEach { conclusion ->
                        if (TextUtils.isEmpty(conclusion.expound) && TextUtils.isEmpty(conclusion.conclusion)){
                            return@forEach
                        }
                        createView(conclusion)
                    }
                }

                // When danger is null the follow-up text keeps whatever the layout already holds.
                if (entity.danger != null){
                    val danger = entity.danger
                    textReportVisit.text = danger?.followUpDescription
                }

            } else {
                layoutEmptyView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Renders like assembleData but tracks whether anything counts as content: the empty view is
    // shown only when no sketch field is valid, conclusions are null or empty, and danger is null.
    private fun assembleDataRecord(entity: Record?) {
        try {
            if (entity != null) {
                layoutEmptyView.visibility = View.GONE
                var isEmpty = true

                if (entity.sketch != null){
                    val sketch = entity.sketch
                    // Gathers the eight sketch values so that a single valid one marks the report
                    // as having content.
                    val strDatas = ArrayList<String>()
                    strDatas.add(sketch!!.bloodPressureTimes)
                    strDatas.add(sketch.bloodPressurePercent)
                    strDatas.add(sketch.distanceTotal)
                    strDatas.add(sketch.sportDuration)
                    strDatas.add(sketch.calorieTotal)
                    strDatas.add(sketch.ecgDuration)
                    strDatas.add(sketch.avgHeartRate)
                    strDatas.add(sketch.heartRateErrorTotal)
                    // the sketch only counts as content if at least one field is valid
                    strDatas.forEach {data ->
                        if (StringUtils.isValid(data)){
                            isEmpty = false
                        }
                    }
                    textLifePressureTimes.text = "${sketch.bloodPressureTimes}次"
                    textLifeUnusualRate.text = "${sketch.bloodPressurePercent}%"
                    // 运动
                    var distance4Km: Double
                    try {
                        distance4Km = StringUtils.trimToEmpty(sketch.distanceTotal).toDouble()
                    } catch (e: Exception) {
                        distance4Km = 0.0
                    }
                    textLifeStepCount.text = StringBuilder().append(
                        BigDecimalUtils.showNoZeroTwoFloorStr(
                            BigDecimalUtils.div(
                                distance4Km,
                                1000.0
                            )
                        ).toString()
                    ).append("公里").toString()
                    textLifeSportCount.text = "${sketch.sportDuration}分钟"
                    textLifeCalorieRate.text = "${sketch.calorieTotal}千卡"
                    // 心率
                    textHeartTime.text = "${sketch.ecgDuration}分钟"
                    textHeartRate.text = "${sketch.avgHeartRate}bpm"
                    textHealthCount.text = "${sketch.heartRateErrorTotal}次"
                }

                if (entity.conclusions != null && entity.conclusions.isNotEmpty()){
                    // A non-empty list counts as content even if every entry is later skipped for
                    // having no text.
                    isEmpty = false
                    val conclusions = entity.conclusions
                    conclusions.forEach { conclusion ->
                        if (TextUtils.isEmpty(conclusion.expound) && TextUtils.isEmpty(conclusion.conclusion)){
                            return@forEach
                        }
                        createView(conclusion)
                    }
                }

                if (entity.danger != null){
                    isEmpty = false
                    val danger = entity.danger
                    textReportVisit.text = danger?.followUpDescription
                }
                // With a sketch whose eight fields are all invalid, no conclusions and no danger,
                // the empty view appears on top of the already-filled sketch text views.
                if (isEmpty) {
                    layoutEmptyView.visibility = View.VISIBLE
                }

            } else {
                layoutEmptyView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Inflating with a null parent means the row root's own layout attributes are not applied;
    // each call appends one row at the end of layoutContainerResult, titled with conclusion and
    // described by expound.
    fun createView(conclusion: Conclusion) {
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.item_week_report_result, null)
        val textTitle = view.findViewById<TextView>(R.id.textDietAdviseResult)
        val textDes = view.findViewById<TextView>(R.id.textDietAdviseContent)
        textDes.text = conclusion.expound
        textTitle.text = conclusion.conclusion
        layoutContainerResult.addView(view)
    }
}
