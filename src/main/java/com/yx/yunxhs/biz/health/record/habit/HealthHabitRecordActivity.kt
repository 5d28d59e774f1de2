/*
 * Lists today's habit records. initOnCreate wires the click handlers, attaches the adapter, then
 * observes habitRecordEntity. Each onResume queries the view model for the range from today's
 * start to today's end, and the observer pushes non-empty results into the adapter. Returning from
 * HealthHabitAddActivity also runs onResume, so a newly added record is fetched again.
 */
package com.yx.yunxhs.biz.health.record.habit

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordEntity
import com.yx.yunxhs.biz.health.events.HealthHabitRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import kotlinx.android.synthetic.main.activity_health_habit_record.*

class HealthHabitRecordActivity : BaseActivity() {

    private val healthRecordModel: HealthRecordViewModel by viewModels()

    // Lazy, so the adapter is built on first use in initRecordRecyclerView.
    private val habitRecordAdapter: HealthHabitRecordAdapter by lazy { HealthHabitRecordAdapter() }


    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_habit_record
    }

    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        // The observer is registered here in onCreate, before the first onResume sends the query,
        // so the first result is delivered to it.
        initData()
    }

    private fun initData() {

        healthRecordModel.habitRecordEntity.observe(this,Observer<HabitRecordEntity> {
            // A null or empty result leaves the current list and the empty view's visibility as
            // they are.
            if (it!=null&& !it.records.isNullOrEmpty()){
                habitRecordAdapter.replaceData(it.records)
                layoutEmptyView.visibility=View.GONE

            }
        })

    }

    // Reloads today's records whenever the page comes back into view
    override fun onResume() {
        super.onResume()
        val timestamp=TimeUtil.getWeeOfToday()
        val endTimestamp=TimeUtil.getEndOfToday()

        // The end of today is passed first and the start second.
        healthRecordModel.habitRecordSelect(endTimestamp,timestamp)
    }

    private fun initRecordRecyclerView() {
        habitRecordList.layoutManager = LinearLayoutManager(this)
        habitRecordList.adapter = habitRecordAdapter
    }

    private fun initListener() {
        layoutBack.setOnClickListener { finish() }
        layoutRecordHabit.setOnClickListener {
            HealthHabitAddActivity.goToPage(this)
        }
    }

    companion object{
        fun goToPage(context: Context?) {
            val intent=Intent(context,HealthHabitRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
