/*
 * Shows the patient's health plan tasks in a vertical list and opens the matching record or detail
 * screen when a row is tapped. On create it wires the back button and attaches the adapter with
 * its click handler. It then observes the view model's task data before asking it to load, so the
 * first result already has an observer. Each task list that arrives replaces the adapter's rows,
 * and each tap routes by the row's trimmed type code.
 */
package com.yx.yunxhs.biz.home.home.planlist

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.health.plan.HealthPlanActivity
import com.yx.yunxhs.biz.health.record.body.HealthBodySignRecordActivity
import com.yx.yunxhs.biz.health.record.diet.HealthDietRecordActivity
import com.yx.yunxhs.biz.health.record.drug.HealthDrugRecordActivity
import com.yx.yunxhs.biz.health.record.habit.HealthHabitRecordActivity
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.data.home.HomeCardType
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import kotlinx.android.synthetic.main.activity_health_plan_list.*

class HealthPlanListActivity : BaseActivity() {
    companion object {
        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthPlanListActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Scoped to this activity, so the task data outlives configuration changes for as long as the
    // activity lives.
    private val mHomeViewModel by viewModels<HomeViewModel>()
    private val mAdapter by lazy { HealthPlanListAdapter() }

    override fun getActivityConfig() =
        ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)

    // Order matters: the adapter is attached before any data can arrive, and initObserver
    // registers the observer before it requests the load.
    override fun initOnCreate() {
        initListener()
        initAdapter()

        initObserver()
    }

    private fun initAdapter() {
        rvHealthPlan.layoutManager = LinearLayoutManager(this)
        rvHealthPlan.adapter = mAdapter

        // Any exception while reading the row or starting a screen is caught and ignored, so the
        // user stays on this list.
        mAdapter.setOnItemClickListener { _, _, position ->
            try {
                // A position with no item ends the handler without navigating.
                val item = mAdapter.getItem(position) ?: return@setOnItemClickListener
                val typeStr = StringUtils.trimToEmpty(item.type)
                val jumpUrl = StringUtils.trimToEmpty(item.jumpUrl)
                // Routing uses only the type code. A code outside the twelve known values falls
                // through every branch and nothing happens.
                dealItemJump(typeStr, jumpUrl)
            } catch (_: Exception) {

            }
        }
    }

    // Checks the type against HealthPlanTaskEnum codes in order. NUTRITION and EVALUATION both
    // open HealthPlanActivity, and the three meal codes share the diet record screen.
    private fun dealItemJump(type: String, jumpUrl: String) {
        if (type == HealthPlanTaskEnum.WT.value) {
            // The walking-test code opens the six-minute experiment screen with argument 1.
            HealthSixminExperimentActivity.goToPage(this@HealthPlanListActivity, 1)
        } else if (type == HealthPlanTaskEnum.NUTRITION.value) {
            HealthPlanActivity.goToPage(this)
        } else if (type == HealthPlanTaskEnum.HABITS.value) {
            HealthHabitRecordActivity.goToPage(this)
        } else if (type == HealthPlanTaskEnum.EVALUATION.value) {
            HealthPlanActivity.goToPage(this)
        } else if (type == HealthPlanTaskEnum.MEDICINE.value) {
            HealthDrugRecordActivity.goToPage(this)
        } else if (type == HealthPlanTaskEnum.PSYCHIC.value) {
            // psychic tasks have no target page
        } else if (type == HealthPlanTaskEnum.BLOOD.value) {
            // Blood pressure tasks open the detail screen for the PRESSURE card type.
            HealthECGDetailActivity.goToPage(this, HomeCardType.PRESSURE)
        } else if (type == HealthPlanTaskEnum.BREAKFAST.value || type == HealthPlanTaskEnum.LUNCH.value || type == HealthPlanTaskEnum.DINNER.value) {
            HealthDietRecordActivity.goToPage(this)
        } else if (type == HealthPlanTaskEnum.STEP.value) {
            // Steps have no page; a toast explains that steps sync hourly from the phone's health
            // data and that the plan disappears once it is done.
            ToastNewUtils.showToast("每小时自动从手机健康中同步步数，完成计划后，此计划自动消失。")
        } else if (type == HealthPlanTaskEnum.BLOODSUGAR.value) {
            // Blood sugar tasks go to the body-sign record screen.
            HealthBodySignRecordActivity.goToPage(this)
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initObserver() {
        mHomeViewModel.taskData.observe(this, {
            // A null emission is ignored and keeps the current rows.
            if (it == null) return@observe

            // Null details become an empty list, so the rows are cleared rather than left stale.
            val newData = it.details ?: arrayListOf()
            mAdapter.replaceData(newData)
        })

        // Triggers the fetch that feeds taskData. It runs on every create, so each new activity
        // instance reloads the list.
        mHomeViewModel.yxhsPatientTaskList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_plan_list
    }

}
