/*
 * Shows past health reports in a list and opens the weekly report page for a tapped entry. Setup
 * wires the back button and the adapter first. It then observes the view model's history LiveData
 * before asking it to load, so the loaded result reaches the list when it arrives. The empty-state
 * layout stays visible until a non-empty record list is delivered.
 */
package com.yx.yunxhs.biz.health.report

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.HealthReportViewModel
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportHistoryEntity
import com.yx.yunxhs.biz.health.data.report.entity.Record
import com.yx.yunxhs.biz.health.events.ReportHistoryRecordAdapter

class HealthReportHistoryActivity : BaseActivity() {

    private val healthRecordModel by viewModels<HealthReportViewModel>()
    /**
     * Created lazily, so the same adapter instance is the one attached to the list and the one fed
     * by the observer.
     */
    private val healthDrugRecordAdapter by lazy {
        ReportHistoryRecordAdapter()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(fitSystemWindow = false)
    }

    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
    }

    private fun initData() {
        healthRecordModel.healthReportHistoryEntity.observe(this, object :
            Observer<HealthReportHistoryEntity?> {
            override fun onChanged(entity: HealthReportHistoryEntity?) {
                // An empty record list leaves both the adapter and the empty-state view untouched,
                // so whatever was shown before stays.
                if (entity!!.records.isNotEmpty() ) {
                    healthDrugRecordAdapter.replaceData(entity!!.records)
                    findViewById<LinearLayout>(R.id.layoutEmptyView).visibility = View.GONE
                }
            }
        })
        // Loading is triggered only after the observer is registered.
        healthRecordModel.healthReportHistory(mActivity)
    }

    private fun initRecordRecyclerView() {
        findViewById<RecyclerView>(R.id.recordList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordList).adapter = healthDrugRecordAdapter
        healthDrugRecordAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Adapter items are cast to Record; the tapped record is handed to the weekly
                // report page together with the false flag.
                val entity = adapter.data[position] as Record
                HealthWeekReportActivity.goToPage(this@HealthReportHistoryActivity, false, entity)
            }

        })
    }

    private fun initListener() {
        findViewById<FrameLayout>(R.id.layoutBack).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_report_history_record
    }

    companion object {
        /**
         * Starts the history page with no extras.
         */
        fun goToPage(context: Context?) {
            val intent = Intent(context, HealthReportHistoryActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
