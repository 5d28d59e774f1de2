/*
 * Lists today's medication intake records and opens the detail or add screens. Each resume asks
 * the view model for records between the start and end of today. The observer replaces the adapter
 * data and shows the empty view when no records come back. Row taps read the tapped record back
 * from the adapter's data and hand it to the detail screen.
 */
package com.yx.yunxhs.biz.health.record.drug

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
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecord
import com.yx.yunxhs.biz.health.events.HealthDrugRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil
import kotlinx.android.synthetic.main.activity_health_drug_record.*

class HealthDrugRecordActivity : BaseActivity() {

    val healthDrugRecordAdapter = HealthDrugRecordAdapter()
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_record
    }

    private val healthRecordModel: HealthRecordViewModel by viewModels()


    override fun onResume() {
        super.onResume()
        // The end-of-today bound goes first and the start-of-today bound second, matching
        // drugRecordSelect's parameter order. Repeating on resume refreshes the list after
        // returning from the add or detail screens.
        healthRecordModel.drugRecordSelect(TimeUtil.getEndOfToday(), TimeUtil.getWeeOfToday())
    }

    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
        // The observer is registered last, so the adapter is already attached when the first value
        // arrives.
        initObserver()
    }

    private fun initObserver() {
        // A null entity is ignored entirely, leaving both the rows and the empty view's visibility
        // unchanged.
        healthRecordModel.drugRecordEntity.observe(this, Observer { drugRecordEntity ->
            if (drugRecordEntity != null) {
                healthDrugRecordAdapter.replaceData(drugRecordEntity.records)

                // Either a null or an empty record list makes the empty view visible, so it shows
                // even when the adapter was just given null.
                if (drugRecordEntity.records == null || drugRecordEntity.records.isNullOrEmpty()) {
                    layoutEmptyView.visibility = View.VISIBLE
                } else {
                    layoutEmptyView.visibility = View.GONE
                }
            }

        })
    }

    private fun initData() {
        healthDrugRecordAdapter.setOnItemClickListener { adapter, view, i ->
            val item: DrugRecord = adapter.data[i] as DrugRecord
            HealthDrugDetailActivity.goToPage(this, item)
        }
    }

    private fun initRecordRecyclerView() {
        recordList.layoutManager = LinearLayoutManager(this)
        recordList.adapter = healthDrugRecordAdapter
    }

    private fun initListener() {
        imageBack.setOnClickListener {
            finish()
        }

        layoutRecordDrug.setOnClickListener {
            //记录用药
            HealthDrugAddActivity.goToPage(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthDrugRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
