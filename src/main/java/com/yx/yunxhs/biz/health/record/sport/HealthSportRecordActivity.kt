/*
 * Shows today's sport record. Each time the page resumes it asks HealthRecordViewModel for sport
 * records, passing TimeUtil.getEndOfToday() before TimeUtil.getWeeOfToday(). The observer
 * registered in initOnCreate then fills the summary text views, two SectionProBar bars and the
 * record list. Tapping the record-sport row opens HealthSportAddActivity, and coming back from it
 * resumes this page and runs the query again.
 */
package com.yx.yunxhs.biz.health.record.sport

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordEntity
import com.yx.yunxhs.biz.health.events.HealthSportRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.widgets.progress.SectionProBar

class HealthSportRecordActivity : BaseActivity() {

    companion object {

        /**
         * Starts the page with an intent that has no extras, because the page always loads today's
         * data.
         */
        fun goToPage(
            context: Context,
        ) {
            val intent = Intent(context, HealthSportRecordActivity::class.java)
            context.startActivity(intent)
        }

    }

    val healthDietRecordAdapter: HealthSportRecordAdapter = HealthSportRecordAdapter()

    private val healthRecordModel: HealthRecordViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            true
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_health_sport_record

    /**
     * The adapter is attached before initData subscribes, so any entity the observer receives has
     * a list ready to fill.
     */
    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
    }

    /**
     * Querying here instead of once at creation reloads the day's records whenever the page comes
     * back into view, for example after a sport record is added.
     */
    override fun onResume() {
        super.onResume()
        healthRecordModel.sportRecordSelect(TimeUtil.getEndOfToday(), TimeUtil.getWeeOfToday())
    }

    private fun initData() {
        // A null entity is ignored, so the previous summary and list stay on screen.
        healthRecordModel.sportRecordEntity.observe(this, Observer {
            if (it != null) {
                initTopData(it)
                healthDietRecordAdapter.replaceData(it.list)
            }
        })
    }

    /**
     * All steps share one try block. If calorie or duration is not numeric, toFloat throws and the
     * error is only printed. Text views set before that point keep their new values, and the
     * progress bars after it stay unchanged.
     */
    @SuppressLint("SetTextI18n")
    private fun initTopData(it: SportRecordEntity) {
        try {
            findViewById<TextView>(R.id.textCurrentConsume).text =
                StringUtils.trimToEmpty(it.calorie)
            findViewById<TextView>(R.id.textCurrentDuration).text =
                StringUtils.trimToEmpty(it.duration)

            // An invalid stepCalorie is shown as "0" instead of blank.
            if (StringUtils.isInvalid(it.stepCalorie))
                findViewById<TextView>(R.id.tvStepCalorie).text = "0"
            else
                findViewById<TextView>(R.id.tvStepCalorie).text =
                    StringUtils.trimToEmpty(it.stepCalorie)

            // Progress is the value divided by 80, truncated toward zero: a calorie of "200" gives
            // 2.5, which is set as 2.
            findViewById<SectionProBar>(R.id.consumeProgress).setProgressValue((it.calorie.toFloat() / 80).toInt())
            findViewById<SectionProBar>(R.id.durationProgress).setProgressValue((it.duration.toFloat() / 80).toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initRecordRecyclerView() {
        findViewById<RecyclerView>(R.id.recordList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordList).adapter = healthDietRecordAdapter
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.imageBack).setOnClickListener {
            finish()
        }

        findViewById<RadiusTextView>(R.id.textDaySportReport).setOnClickListener {
            ToastNewUtils.showToast("点击全天运动报告")
        }

        findViewById<RadiusTextView>(R.id.textDaySportAdvise).setOnClickListener {
            ToastNewUtils.showToast("点击全天运动建议")
        }

        findViewById<LinearLayout>(R.id.layoutRecordSport).setOnClickListener {
            HealthSportAddActivity.goToPage(this)
        }
    }
}
