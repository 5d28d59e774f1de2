/*
 * Shows today's diet totals and meal list. Each onResume asks the view model for diet records,
 * passing TimeUtil.endOfToday and TimeUtil.weeOfToday in that order. The observer set up in
 * initOnCreate takes each result and fills the calorie arc, the three nutrient rows and the record
 * list. The four meal rows open HealthDietAddActivity with a meal code, and coming back triggers
 * onResume, which queries again.
 */
package com.yx.yunxhs.biz.health.record.diet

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
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.YxhsRecordDietList
import com.yx.yunxhs.biz.health.events.HealthDietRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.widgets.progress.ArcProgress
import com.yx.yunxhs.common.widgets.progress.SectionProBar

class HealthDietRecordActivity : BaseActivity() {

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(fitSystemWindow = true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_diet_record
    }

    companion object {
        /**
         * Starts the screen with no extras, so the page needs nothing from the caller.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthDietRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initObserver() {
        // Each emission replaces the whole adapter list, redraws the top section and keeps the
        // list in recordDataList, so all three always show the same result.
        healthRecordModel.healthRecordEntity.observe(this, object : Observer<DietRecordEntity> {
            override fun onChanged(recordData: DietRecordEntity) {
                healthDietRecordAdapter.replaceData(recordData.list)
                initTopData(recordData)
                recordDataList = recordData.list
            }
        })
    }

    private fun initTopData(recordData: DietRecordEntity) {
        // 总热量
        findViewById<ArcProgress>(R.id.calorieProgress).setBottomText("建议摄入" + recordData.aimCalorie + "卡路里")
        // Percent of the calorie target, e.g. 1500 of 2000 gives 75. The arc then gets a value
        // clamped to 0..100, so 2600 of 2000 shows 100. A zero target with positive calories gives
        // infinity, which the first check cuts to 100.
        var progress = recordData.calorie * 100 / recordData.aimCalorie.toFloat()
        if (progress > 100) {
            progress = 100f
        }
        if (progress < 0) {
            progress = 0f
        }
        findViewById<ArcProgress>(R.id.calorieProgress).setProgress(progress)
        findViewById<ArcProgress>(R.id.calorieProgress).setText(recordData.calorie.toString())

        // 三大营养素
        findViewById<TextView>(R.id.textCurrentCarbohydrate).text = recordData.carbohydrate.toString()
        findViewById<TextView>(R.id.textMaxCarbohydrate).text = recordData.aimCarbohydrate.toString()+"g"
        findViewById<TextView>(R.id.textCurrentProtein).text = recordData.protein.toString()
        findViewById<TextView>(R.id.textMaxProtein).text = recordData.aimProtein.toString()+"g"
        findViewById<TextView>(R.id.textCurrentFat).text = recordData.fat.toString()
        findViewById<TextView>(R.id.textMaxFat).text = recordData.aimFat.toString()+"g"

        // Unlike the arc, these bar values are not clamped, and toInt truncates. For example, 45
        // of 60 g gives 75, and 90 of 60 g passes 150 to the bar.
        findViewById<SectionProBar>(R.id.carbohydrateProgress).progress = (recordData.carbohydrate * 100 / recordData.aimCarbohydrate.toFloat()).toInt()
        findViewById<SectionProBar>(R.id.proteinProgress).progress = (recordData.protein * 100 / recordData.aimProtein.toFloat()).toInt()
        findViewById<SectionProBar>(R.id.fatProgress).progress = (recordData.fat * 100 / recordData.aimFat.toFloat()).toInt()

    }

    override fun initOnCreate() {
        // The observer is registered here, before the first onResume query can deliver a result.
        initObserver()
        initListener()
        initRecordRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just on create, so a record added on the add screen shows up
        // when the user returns.
        healthRecordModel.healthDietSelect(TimeUtil.endOfToday, TimeUtil.weeOfToday)
    }

    //data repository
    private val healthRecordModel: HealthRecordViewModel by viewModels()

    //data
    val healthDietRecordAdapter = HealthDietRecordAdapter()
    /**
     * Null until the first emission reaches the observer. After that it holds the latest record
     * list.
     */
    private var recordDataList: List<YxhsRecordDietList>? = null

    //region View Initialization

    private fun initRecordRecyclerView() {
        findViewById<RecyclerView>(R.id.recordList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordList).adapter = healthDietRecordAdapter
    }

    private fun initListener() {

        findViewById<ImageView>(R.id.imageBack)
            .setOnClickListener {
                finish()
            }

        // Both report and advice buttons have empty click handlers, so tapping them does nothing.
        findViewById<RadiusTextView>(R.id.textDayDietReport)
            .setOnClickListener {
            }
        findViewById<RadiusTextView>(R.id.textDayDietAdvise)
            .setOnClickListener {
            }

        // Meal codes are passed as strings: "1" breakfast, "2" lunch, "3" dinner, "4" extra,
        // matching the row each listener is attached to.
        findViewById<LinearLayout>(R.id.layoutRecordBreakfast).setOnClickListener {
            HealthDietAddActivity.goToPage(this, "1")
        }
        findViewById<LinearLayout>(R.id.layoutRecordLunch).setOnClickListener {
            HealthDietAddActivity.goToPage(this, "2")
        }
        findViewById<LinearLayout>(R.id.layoutRecordDinner).setOnClickListener {
            HealthDietAddActivity.goToPage(this, "3")
        }
        findViewById<LinearLayout>(R.id.layoutRecordExtra).setOnClickListener {
            HealthDietAddActivity.goToPage(this, "4")
        }
    }

}
