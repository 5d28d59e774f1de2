/*
 * Lists the user's visit archives and sends taps on each row's child views to the screen for that
 * archive. initOnCreate wires the buttons, observes medicalArchivalList, sets up the list and then
 * calls patientIllRecordUpsertList to load it. Every list the ViewModel emits replaces the
 * adapter's rows. A MedicalArchivalEvent reloads the list, so archives changed on other screens
 * appear when the user comes back. HealthCaseAddActivity is opened with null from the add button
 * and with the archive from a row's top area.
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
import com.yx.yunxhs.biz.health.data.eventbus.MedicalArchivalEvent
import com.yx.yunxhs.biz.health.doc.keyindicator.HealthKeyIndicatorActivity
import com.yx.yunxhs.biz.mine.data.MineViewModel
import com.yx.yunxhs.common.widgets.RvListUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthCaseDocmentActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_health_case_docment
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
     * Delivered on the main thread whatever thread posts it, so the reload starts from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observerMedicalArchivalEvent(event: MedicalArchivalEvent) {
        println("observerMedicalArchivalEvent")
        mineViewModel.patientIllRecordUpsertList()
    }

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthCaseDocmentActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val healthCaseDocmentAdapter: HealthCaseDocmentAdapter by lazy {
        HealthCaseDocmentAdapter()
    }

    private val mineViewModel: MineViewModel by viewModels()

    override fun initOnCreate() {
        initListener()
        initObserver()
        initList()
        initShow()
    }

    private fun initObserver() {
        // Each emitted value is passed straight to replaceData. Rows are replaced, never appended.
        mineViewModel.medicalArchivalList.observe(this) {
            healthCaseDocmentAdapter.replaceData(it)
        }
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.rvCases).adapter = healthCaseDocmentAdapter
        findViewById<RecyclerView>(R.id.rvCases).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        healthCaseDocmentAdapter.setEmptyView(
            RvListUtils.createEmptyView(
                context = mActivity,
                content = "赶快添加就诊记录吧~"
            )
        )
        // Dispatches on the clicked child view's id. Each branch hands the whole archive item to
        // the target screen's goToPage.
        healthCaseDocmentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = healthCaseDocmentAdapter.getItem(position)
            // Positions with no item are skipped.
            item?.let {
                when (view.id) {

                    //编辑就诊档案
                    R.id.clItemTop -> {
                        HealthCaseAddActivity.goToPage(mActivity, item)
                    }

                    R.id.mmrbAnalysisReport -> {
                        // HealthAnalysisReportActivity uses this archive's id to load its reports
                        // and to open the record screen.
                        HealthAnalysisReportActivity.goToPage(mActivity, item)
                    }

                    R.id.mmrbKeyIndicator -> {
                        HealthKeyIndicatorActivity.goToPage(mActivity, item)
                    }

                    //就诊档案-查看报告
                    R.id.mmrbMedicalReport -> {
                        HealthInspectionReportActivity.goToPage(mActivity, item)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun initShow() {
        mineViewModel.patientIllRecordUpsertList()
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<ConstraintLayout>(R.id.clButtonAdd).setOnClickListener {
            // With null the add screen receives no archive to edit, unlike the row tap above.
            HealthCaseAddActivity.goToPage(mActivity, null)
        }
    }
}
