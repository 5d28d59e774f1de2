/*
 * Shows the medication plan list. Each resume asks the shared view model for plan records up to
 * the end of today, and the LiveData observer pushes any non-empty result into the adapter.
 * initOnCreate sets up the click handlers first, then attaches the adapter to the RecyclerView,
 * then registers the observer, so rows can only arrive after the list is wired. The add row opens
 * the add-detail screen in plan mode.
 */
package com.yx.yunxhs.biz.health.record.drug

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanRecordEntityItem
import com.yx.yunxhs.biz.home.step.TimeUtil
import kotlinx.android.synthetic.main.activity_health_drug_plan.*

class HealthDrugPlanActivity : BaseActivity() {

    // Created with the activity, so the same instance is attached in initRecordRecyclerView and
    // filled by the observer.
    val healthDrugRecordAdapter = HealthDrugPlanAdapter()
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_drug_plan
    }

    // Scoped to this activity and created lazily on first access, so its LiveData survives
    // configuration changes.
    private val healthRecordModel: HealthRecordViewModel by viewModels()


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the add screen, so a newly added plan
        // reloads without any result handling.
        healthRecordModel.drugPlanRecordSelect(TimeUtil.getEndOfToday())
    }

    override fun initOnCreate() {
        initListener()
        initRecordRecyclerView()
        initData()
    }

    private fun initData() {

        // Bound to this activity's lifecycle. A null or empty list is skipped rather than cleared,
        // so the rows already shown stay visible.
        healthRecordModel.drugPlanRecordEntity.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                healthDrugRecordAdapter.replaceData(it)
            }
        })

        healthDrugRecordAdapter.setOnItemClickListener { _, _, _ ->
        }

    }

    private fun initRecordRecyclerView() {
        recyclerViewAdded.layoutManager = LinearLayoutManager(this)
        recyclerViewAdded.adapter = healthDrugRecordAdapter
    }

    private fun initListener() {
        imageBack.setOnClickListener {
            finish()
        }

        // Passes planType (1), not addType (0), so the add-detail screen can tell which entry
        // point opened it.
        layoutRecordDrug.setOnClickListener {
            //添加新的药物
            HealthDrugAddDetailActivity.goToPage(this, planType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthDrugPlanActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Mode codes handed to HealthDrugAddDetailActivity.goToPage.
         */
        const val addType = 0
        const val planType = 1
    }

    class HealthDrugPlanAdapter :
        BaseQuickAdapter<DrugPlanRecordEntityItem, BaseViewHolder>(R.layout.item_drug_record_list) {
        override fun convert(helper: BaseViewHolder, item: DrugPlanRecordEntityItem?) {
            // Null items return early, so a recycled row keeps whatever text it last showed.
            if (null == item) return
            helper.setText(R.id.textRecordName, item.name)
            // Joins use type and quantity with a slash, e.g. useType "A" and useQuantity 2 give
            // "A/2".
            helper.setText(R.id.textUseNumber, "${item.useType}/${item.useQuantity}")
            helper.setText(R.id.textUseTime, item.startTime)
            item.id = null
        }
    }
}
