/*
 * Shows the inspection-report list for one medical archival record that arrives as an Intent
 * extra. On create it wires the click handlers, attaches the view-model observer, sets up the
 * RecyclerView and then starts the first request; results come back asynchronously through the
 * observer into the adapter. Every CheckReportEvent received over EventBus repeats the same
 * request, so any page that posts that event refreshes this list. Adding and opening a report both
 * go to HealthCheckReportAddActivity with the record id, and nothing is fetched or opened when the
 * extra or its id is null.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq
import com.yx.yunxhs.biz.health.data.eventbus.CheckReportEvent
import com.yx.yunxhs.biz.mine.data.MedicalRecordsViewModel
import com.yx.yunxhs.common.widgets.RvListUtils
import org.greenrobot.eventbus.Subscribe

class HealthInspectionReportActivity: BaseActivity() {

    /**
     * Read lazily on first use, once the Intent is available; it stays null when the activity was
     * started without the extra.
     */
    private val medicalArchivalItem: MedicalArchivalItem? by lazy {
        intent.getSerializableExtra(KEY_MEDICAL_ARCHIVAL) as MedicalArchivalItem?
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_inspection_report
    }

    private val medicalRecordsViewModel: MedicalRecordsViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            navigationBarColor = R.color.colors_ffffffff,
            statusBarColor = R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * The event's contents are ignored; any CheckReportEvent simply reloads the whole list for
     * this record.
     */
    @Subscribe
    fun observeCheckReportEvent(event: CheckReportEvent){
        fetchList()
    }

    /**
     * The adapter is created lazily, so the observer can reference it before initList attaches it,
     * and the fetch in initShow starts only after both are in place.
     */
    override fun initOnCreate() {
        initListener()
        initObserver()
        initList()
        initShow()
    }

    private fun initObserver() {
        medicalRecordsViewModel.checkReportList.observe(this, Observer { t ->
            if(t == null) return@Observer
            healthCheckReportAdapter.replaceData(t)
        })
    }

    private val healthCheckReportAdapter: HealthCheckReportAdapter by lazy { HealthCheckReportAdapter() }
    private fun initList() {
        //设置列表适配器
        findViewById<RecyclerView>(R.id.rvList).adapter = healthCheckReportAdapter

        // 设置列表展示布局管理器，
        findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(
                mActivity,
                RecyclerView.VERTICAL, // 竖向列出
                false
            )

        // Shown by the adapter in place of rows whenever its data list is empty.
        healthCheckReportAdapter.emptyView = RvListUtils.createEmptyView(mActivity, "暂无检查报告")

        // Passes the clicked report's id and object, whereas the add button passes null for both.
        healthCheckReportAdapter.setOnItemClickListener { adapter, view, position ->
            val item = healthCheckReportAdapter.getItem(position) as UpLoadReportRecordsReq
            medicalArchivalItem?.id?.let { HealthCheckReportAddActivity.goToPage(mActivity, it, item.id, item) }
        }
    }

    private fun initShow() {
        fetchList()
    }

    /**
     * Nothing is returned here; the view model publishes the result through checkReportList, which
     * the observer feeds to the adapter.
     */
    private fun fetchList() {
        medicalArchivalItem?.id?.let{ medicalRecordsViewModel.patientIllRecordCheckRecordsList(HealthKeyIndicatorReqest(type="2",recordId = it)) }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.clButtonAdd).setOnClickListener {
            medicalArchivalItem?.id?.let { it1 -> HealthCheckReportAddActivity.goToPage(mActivity, it1, null, null) }
        }
    }

    companion object{
        private const val KEY_MEDICAL_ARCHIVAL = "MedicalArchivalItem"
        /**
         * The item travels under the same key the lazy field reads back with getSerializableExtra.
         */
        fun goToPage(context: Context, item: MedicalArchivalItem){
            val intent = Intent(context, HealthInspectionReportActivity::class.java).apply {
                putExtra(KEY_MEDICAL_ARCHIVAL, item)
            }
            context.startActivity(intent)
        }
    }

}
