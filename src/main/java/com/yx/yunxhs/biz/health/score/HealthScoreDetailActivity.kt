/*
 * Shows one day's health score report and today's step count on a screen with a calendar that can
 * be folded away. On startup, and each time a date is picked in the calendar, the screen asks
 * HealthReportViewModel for that day's report. Its healthScoreEntity LiveData then feeds
 * assembleData, which fills the score views or shows the empty view. The step count comes
 * separately from HomeCardViewModel: stepEntity is observed first, and only then does
 * selectStepList start loading it.
 */
package com.yx.yunxhs.biz.health.score

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.HealthReportViewModel
import com.yx.yunxhs.biz.health.data.report.entity.Report
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog

class HealthScoreDetailActivity: BaseActivity() {
    /**
     * Created through viewModels(), so it is tied to this activity and outlives rotation; LiveData
     * then re-sends the last report to the new observer.
     */
    private val healthReportModel: HealthReportViewModel by viewModels()
    private val mViewModel: HomeCardViewModel by viewModels()

    companion object {
        // Passes no extras, so the screen always opens on the TimeUtil.getWeeOfToday() time set in
        // initOnCreate.
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthScoreDetailActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_score_detail
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun initOnCreate() {
        // Toggles the calendar between folded and expanded, looking up the layout again on every
        // click.
        findViewById<ImageView>(R.id.imageCalendar).setOnClickListener {
            if (findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) {
                findViewById<CalendarLayout>(R.id.calendarLayout).shrink()
            } else {
                findViewById<CalendarLayout>(R.id.calendarLayout).expand()
            }
        }
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Dates outside the calendar's range are ignored and make no request.
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // A null calendar falls back to the current instant, not the getWeeOfToday() value
                // used for the first load.
                healthReportModel.healthScoreSelect(calendar?.timeInMillis ?: System.currentTimeMillis())
            }
        })
        findViewById<FrameLayout>(R.id.layoutBack).setOnClickListener {
            finish()
        }
        // A null report switches to the empty view
        healthReportModel.healthScoreEntity.observe(this) {
            assembleData(it)
        }
        // First load, made only after the report observer is attached, so the first result is
        // drawn.
        healthReportModel.healthScoreSelect(TimeUtil.getWeeOfToday())
        mViewModel.stepEntity.observe(this) {
            // A null step entity leaves the previous step text in place.
            it?.apply {
                findViewById<TextView>(R.id.textSportToday).text = "今日步数   %s步".format(stepNumber)
            }
        }
        findViewById<TextView>(R.id.textScoreDetail).setOnClickListener {
            showHealthScoreGuide()
        }
        mViewModel.selectStepList()
    }


    /**
     * Every Report field is written as text. Fields passed to format with %s print "null" when
     * they are null.
     */
    private fun assembleData(data: Report?) {
        if (data != null) {
            findViewById<TextView>(R.id.textHealthScore).text = data.score
            // The same updateDate is shown twice: once as a date and once as a date with time.
            findViewById<TextView>(R.id.textScoreDate).text = TimeUtil.getYYYYMMDDByDate(data.updateDate)
            findViewById<TextView>(R.id.textScoreTime).text = TimeUtil.getYYYYMMDDHHMMByData(data.updateDate)
            findViewById<TextView>(R.id.textScoreValue).text = data.hrvScore
            findViewById<TextView>(R.id.textMetalPressure).text = "精神压力指数   %s分".format(data.msiScore)
            findViewById<TextView>(R.id.textBodyPressure).text = "身体疲劳指数   %s分".format(data.psiScore)
            findViewById<TextView>(R.id.textTaskScoreValue).text = data.taskScore
            findViewById<TextView>(R.id.textTaskComplete).text = "完成任务数   %s".format(data.taskNum)
            findViewById<TextView>(R.id.textTaskToday).text = "今日目标数   %s".format(data.taskTargetNum)
            findViewById<TextView>(R.id.textRateScoreValue).text = data.ecgScore
            findViewById<TextView>(R.id.textRateComplete).text = "平均心率  %s次/分钟".format(data.ecgAvg)
            findViewById<TextView>(R.id.textRateToday).text = "推荐心率  %s次/分钟".format(data.ecgTarget)
            findViewById<TextView>(R.id.textSportScoreValue).text = data.sportScore
            findViewById<TextView>(R.id.textSportTarget).text = "今日目标   %s步".format(data.sportTarget)
            findViewById<TextView>(R.id.textFoodScoreValue).text = data.dietScore
            findViewById<TextView>(R.id.textFoodToday).text = "摄入卡路里   %s千卡".format(data.dietCalorie)
            findViewById<TextView>(R.id.textFoodTarget).text = "今日目标   %s千卡".format(data.dietCalorieTarget)
            // Both visibilities are set on each call, so moving between days with and without a
            // report always leaves exactly one of the two views showing.
            findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linearView).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearView).visibility = View.GONE
        }
    }

    private fun showHealthScoreGuide() {
        // Creates a new bottom dialog on each click, with a fixed title and text explaining how
        // the score is built.
        val dialog = NormalBottomTextAlertDialog.newInstance(
            "健康评分",
            "    我们每天会根据您当天的心率变异性、任务完成度、心率、运动、饮食的数据进行评分，每个项目20分，总分100分。\n" +
                    "    通过该评分可以直观感受到自己的健康状态，APP中记录越多越全面，健康评分越准确。健康评分不是实时变动，为每一小时更新一次。"
        )
        dialog.show(supportFragmentManager)
    }
}
