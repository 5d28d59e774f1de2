/*
 * Shows a health report detail screen with a collapsible calendar and the latest score. On
 * creation it wires the calendar toggle, subscribes to the view model's report live data, and then
 * requests the report for today's time range, so the observer is already in place when the result
 * arrives. Each non-null result fills in the score and update-time text.
 */
package com.yx.yunxhs.biz.health

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.haibin.calendarview.CalendarLayout
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.HealthReportViewModel
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportDetailEntity
import com.yx.yunxhs.biz.home.step.TimeUtil

class HealthReportDetailActivity : BaseActivity() {

    private val healthReportModel by viewModels<HealthReportViewModel>()

    companion object {

        fun goToPage(context: Context) {
            val intent = Intent(context, HealthReportDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(statusBarColor = R.color.colors_00ffffff)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_report_detail
    }

    override fun initOnCreate() {
        // The icon toggles the calendar, using isExpand as its current state: the calendar shrinks
        // when expanded and expands otherwise.
        findViewById<ImageView>(R.id.imageCalendar).setOnClickListener {
            if (findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) {
                findViewById<CalendarLayout>(R.id.calendarLayout).shrink()
            } else {
                findViewById<CalendarLayout>(R.id.calendarLayout).expand()
            }
        }

        healthReportModel.healthRecordEntity.observe(this) {
            assembleData(it)
        }

        healthReportModel.healthReportSelect(
            TimeUtil.getEndOfToday(), TimeUtil.getWeeOfToday()
        )
    }

    /**
     * When the entity is null, the previous score and time stay on screen unchanged.
     */
    private fun assembleData(it: HealthReportDetailEntity?) {
        if (it != null) {
            val textHealthScore = findViewById<TextView>(R.id.textHealthScore)
            textHealthScore.text = it.score
            val textScoreTime = findViewById<TextView>(R.id.textScoreTime)
            textScoreTime.text = it.updateTime
        }


    }

}
