/*
 * Shows the user's body-sign records for today in three lists (temperature, weight, blood sugar),
 * each with its own adapter, title row and add button. initOnCreate wires the click listeners,
 * attaches the adapters to their RecyclerViews, and then starts observing the view model's
 * bodyRecordEntity. Each onResume asks the view model for records between TimeUtil.endOfToday and
 * TimeUtil.weeOfToday, and the observer pushes the result into the adapters. Each add button opens
 * HealthBodySignAddActivity with that list's type constant.
 */
package com.yx.yunxhs.biz.health.record.body

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.events.HealthBodyRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil

class HealthBodySignRecordActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    private val healthRecordModel: HealthRecordViewModel by viewModels()
    /**
     * Each adapter is built lazily, the first time initRecordRecyclerView reads it, and the same
     * instance then receives data in initData.
     */
    private val temperatureRecordAdapter: HealthBodyRecordAdapter by lazy { HealthBodyRecordAdapter() }
    private val weightRecordAdapter: HealthBodyRecordAdapter by lazy { HealthBodyRecordAdapter() }
    private val bloodSugarRecordAdapter: HealthBodyRecordAdapter by lazy { HealthBodyRecordAdapter() }

    /**
     * The adapters must be attached before the observer starts, so the first emission lands in
     * lists that are already bound.
     */
    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
    }

    private fun initData() {
        // A null emission is ignored. Only a non-empty list replaces its adapter's data and shows
        // its title. A null or empty list leaves its section as it was.
        healthRecordModel.bodyRecordEntity.observe(this) {
            it?.let { data ->
                if (data.temperatureList?.isNotEmpty() == true) {
                    temperatureRecordAdapter.replaceData(data.temperatureList)
                    findViewById<LinearLayout>(R.id.layoutTitleTemperature).visibility = View.VISIBLE
                    // The empty view is hidden as soon as any one of the three lists has records.
                    // It is never shown again from here.
                    findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                }
                if (data.weightList?.isNotEmpty() == true) {
                    weightRecordAdapter.replaceData(data.weightList)
                    findViewById<LinearLayout>(R.id.layoutTitleWeight).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                }
                if (data.bloodSugarList?.isNotEmpty() == true) {
                    bloodSugarRecordAdapter.replaceData(data.bloodSugarList)
                    findViewById<LinearLayout>(R.id.layoutTitleBloodSugar).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Requesting here rather than in initOnCreate reloads the lists each time the screen comes
     * back, for example after returning from the add screen.
     */
    override fun onResume() {
        super.onResume()
        // Passes the end of today first and weeOfToday second, in that order.
        healthRecordModel.signRecordSelect(TimeUtil.endOfToday, TimeUtil.weeOfToday)
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, because a layout manager cannot be
     * shared between RecyclerViews.
     */
    private fun initRecordRecyclerView() {
        findViewById<RecyclerView>(R.id.recordTemperatureList).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordTemperatureList).adapter = temperatureRecordAdapter
        findViewById<RecyclerView>(R.id.recordWeightList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordWeightList).adapter = weightRecordAdapter
        findViewById<RecyclerView>(R.id.recordBloodSugarList).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordBloodSugarList).adapter = bloodSugarRecordAdapter
    }

    private fun getTitleView(title: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.item_record_title, null)
        view.findViewById<TextView>(com.hyphenate.easeui.R.id.textTitle).text = title
        return view
    }

    private fun initListener() {
        findViewById<FrameLayout>(R.id.layoutBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.layoutRecordTemperature).setOnClickListener {
            HealthBodySignAddActivity.goToPage(
                this,
                HealthBodySignAddActivity.TYPE_TEMPERATURE
            )
        }
        findViewById<LinearLayout>(R.id.layoutRecordWeight).setOnClickListener {
            HealthBodySignAddActivity.goToPage(this, HealthBodySignAddActivity.TYPE_WEIGHT)
        }
        findViewById<LinearLayout>(R.id.layoutRecordBloodSugar).setOnClickListener {
            HealthBodySignAddActivity.goToPage(this, HealthBodySignAddActivity.TYPE_BLOOD_SUGAR)
        }
    }

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun goToPage(context: Context?) {
            context?.startActivity(
                Intent(context, HealthBodySignRecordActivity::class.java)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_body_record
    }
}
