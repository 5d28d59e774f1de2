/*
 * Shows two vertical lists, one for doctors and one for relatives, and both are filled from the
 * same doctor list in MineMonitorViewModel. initOnCreate attaches the adapters, starts observing
 * and wires the Back button before it requests the data. This order means the first list arrives
 * at adapters that are already attached to their RecyclerViews. Each new list replaces the
 * contents of both adapters at once.
 */
package com.yx.yunxhs.biz.mine.monitor

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R

class MineMonitorRecordActivity : BaseActivity() {
    /**
     * Two instances of the same adapter class, one for each list; initObserver gives both of them
     * identical data.
     */
    private val settingDoctorAdapter by lazy {
        SettingDoctorAdapter()
    }
    private val settingRelativesAdapter by lazy {
        SettingDoctorAdapter()
    }
    companion object{
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineMonitorRecordActivity::class.java))
        }
    }
    override fun getActivityConfig(): ActivityConfig {
        val activityConfig = ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
        return  activityConfig
    }
    private val mineMonitorViewModel: MineMonitorViewModel by viewModels()
    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).apply {
            // Lets the root layout pad itself for the system bars.
            fitsSystemWindows = true
        }
        initDoctorList()
        initrRelativesList()
        initObserver()
        initListener()
        // Runs after initObserver, so the list posted here goes straight to the observer; LiveData
        // would also replay the latest value to an observer added later.
        mineMonitorViewModel.fetchMyDoctorData()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun initObserver() {
        // Observation follows this activity's lifecycle, so updates arrive only while it is active
        // and stop when it is destroyed.
        mineMonitorViewModel.getMyDoctors().observe(this@MineMonitorRecordActivity) {
            settingDoctorAdapter.replaceData(it)
            settingRelativesAdapter.replaceData(it)
        }
    }

    private fun initDoctorList() {
        findViewById<RecyclerView>(R.id.rvDoctorList).run {
            // Vertical and not reversed, so the rows appear top to bottom in list order.
            layoutManager = LinearLayoutManager(this@MineMonitorRecordActivity,LinearLayoutManager.VERTICAL,false)
        }
        findViewById<RecyclerView>(R.id.rvDoctorList).run {
            adapter = settingDoctorAdapter
        }
    }
    private fun initrRelativesList() {
        findViewById<RecyclerView>(R.id.rvRelativesList).run {
            layoutManager = LinearLayoutManager(this@MineMonitorRecordActivity,LinearLayoutManager.VERTICAL,false)
        }
        findViewById<RecyclerView>(R.id.rvRelativesList).run {
            adapter = settingRelativesAdapter
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_mine_monitor_record
}
