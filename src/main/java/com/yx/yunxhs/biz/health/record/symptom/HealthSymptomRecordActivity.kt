/*
 * Shows the symptom records reported today. On every resume it queries HealthRecordViewModel with
 * TimeUtil.getEndOfToday() and TimeUtil.getWeeOfToday(). The observer set up in initOnCreate
 * flattens each record's symptom list into one list for the adapter. Each symptom is stamped with
 * its parent record's reportTime so that a row can show when it was reported. Tapping the
 * record-symptom row opens HealthSymptomAddActivity, and the page reloads when it resumes.
 */
package com.yx.yunxhs.biz.health.record.symptom

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.hyphenate.easeui.R as EaseR
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.CdssGeneralSymptom
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecord
import com.yx.yunxhs.biz.health.events.SymptomRecordAdapter
import com.yx.yunxhs.biz.home.step.TimeUtil

/**
 * 症状记录
 */
class HealthSymptomRecordActivity : BaseActivity() {

    companion object {
        fun goToPage(context: Context?) {
            val intent = Intent(context, HealthSymptomRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * The adapter is created lazily, the first time initRecordRecyclerView reads it.
     */
    private val healthDrugRecordAdapter: SymptomRecordAdapter by lazy {
        SymptomRecordAdapter()
    }


    private val healthRecordModel: HealthRecordViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            true
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_health_symptom_record

    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
    }

    /**
     * Runs on every resume, so symptoms added on the add page show up after returning.
     */
    override fun onResume() {
        super.onResume()
        healthRecordModel.symptomRecordSelect(TimeUtil.getEndOfToday(), TimeUtil.getWeeOfToday())
    }

    private fun initData() {
        // The list is replaced and the empty view hidden only when records is non-empty. An empty
        // result leaves both as they were.
        healthRecordModel.symptomRecordEntity.observe(this, Observer {
            if (it.records.isNotEmpty()) {
                healthDrugRecordAdapter.replaceData(getDrugRecordList(it.records))
                val layoutEmptyView = findViewById<LinearLayout>(R.id.layoutEmptyView)
                layoutEmptyView.visibility = View.GONE
            }
        })
    }

    /**
     * Flattens records into one list of symptoms, keeping record order and then the order within
     * each record. For example, records holding 2 and 1 symptoms give 3 items: the first record's
     * two, then the second's one.
     */
    private fun getDrugRecordList(records: List<SymptomRecord>): List<CdssGeneralSymptom> {
        val list = ArrayList<CdssGeneralSymptom>()
        for (recordsItem in records) {
            // Writes reportTime into the symptom objects themselves. A record whose
            // cdssGeneralSymptoms is null adds nothing.
            for (cdssGeneralSymptomsItem in (recordsItem.cdssGeneralSymptoms?: arrayListOf())) {
                cdssGeneralSymptomsItem.reportTime = recordsItem.reportTime
            }
            list.addAll(recordsItem.cdssGeneralSymptoms ?: arrayListOf())
        }
        return list
    }

    private fun initRecordRecyclerView() {
        findViewById<RecyclerView>(R.id.recordList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordList).adapter = healthDrugRecordAdapter
    }

    private fun getTitleView(): View {
        val item = LayoutInflater.from(this).inflate(R.layout.item_record_title, null)
        val textTitle = item.findViewById<TextView>(EaseR.id.textTitle)
        textTitle.text = "症状"
        return item
    }

    private fun initListener() {

        findViewById<FrameLayout>(R.id.layoutBack).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.layoutRecordSymptom).setOnClickListener {
            HealthSymptomAddActivity.goToPage(this)
        }
    }
}
