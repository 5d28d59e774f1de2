/*
 * Shows the report records of one visit archive and lets the user open a record or add one.
 * goToPage stores the archive under KEY_MEDICAL_ARCHIVAL, and the lazy medicalArchivalItem reads
 * it back the first time it is used. initOnCreate wires the buttons, observes medicalReportList,
 * sets up the list and then asks the ViewModel for records. Each list it gets back replaces the
 * adapter's rows. A MedicalReportEvent on EventBus triggers the same fetch, so records saved on
 * other screens show up here.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.biz.health.data.eventbus.MedicalReportEvent
import com.yx.yunxhs.biz.mine.data.MedicalRecordsViewModel
import com.yx.yunxhs.common.widgets.RvListUtils
import org.greenrobot.eventbus.Subscribe

class HealthAnalysisReportActivity:BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_health_analysis_report
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * No threadMode is given, so EventBus runs this on whichever thread posts the event.
     */
    @Subscribe
    fun observeMedicalReportEvent(event: MedicalReportEvent) {
        fetchList()
    }

    companion object {
        private const val KEY_MEDICAL_ARCHIVAL = "MedicalArchivalItem"
        fun goToPage(context: Context, item: MedicalArchivalItem) {
            var intent = Intent(context, HealthAnalysisReportActivity::class.java)
            intent.putExtra(KEY_MEDICAL_ARCHIVAL, item)
            context.startActivity(intent)
        }
    }

    private val medicalArchivalItem: MedicalArchivalItem by lazy {
        intent.getSerializableExtra(KEY_MEDICAL_ARCHIVAL) as MedicalArchivalItem
    }

    private val medicalRecordsViewModel: MedicalRecordsViewModel by viewModels()

    override fun initOnCreate() {
        initListener()
        initObserver()
        initList()
        initShow()
    }

    private val healthAnalysisReportAdapter: HealthAnalysisReportAdapter by lazy {
        HealthAnalysisReportAdapter()
    }

    private fun initObserver() {
        // A null list is ignored, so the rows already shown stay in place.
        medicalRecordsViewModel.medicalReportList.observe(this, { list ->
            if (list == null) {
                return@observe
            }
            healthAnalysisReportAdapter.replaceData(list)
        })
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rvList).adapter = healthAnalysisReportAdapter
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        healthAnalysisReportAdapter.setEmptyView(RvListUtils.createEmptyView(
            context = mActivity,
            content = "暂无检验报告"
        ))
        // A tapped row opens the record screen with the archive id, the row's id and the row
        // itself. The add button passes null for both of the last two.
        healthAnalysisReportAdapter.setOnItemClickListener { adapter, view, position ->
            var item = healthAnalysisReportAdapter.getItem(position)
            medicalArchivalItem?.id?.let {
                HealthMedicalRecordAddActivity.goToPage(mActivity,it,item?.id,item)
            }
        }
    }

    private fun initShow() {
        fetchList()
    }

    /**
     * Used for the first load and for every event. It does nothing when the archive id is null.
     */
    private fun fetchList() {
        medicalArchivalItem?.id?.let {
            medicalRecordsViewModel.patientIllRecordCheckRecordsList(
                HealthKeyIndicatorReqest("1", it)
            )
        }
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<ConstraintLayout>(R.id.clButtonAdd).setOnClickListener {
            medicalArchivalItem?.id?.let {
                HealthMedicalRecordAddActivity.goToPage(mActivity,it,null,null)
            }
        }
    }
}
