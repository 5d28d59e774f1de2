/*
 * Shows drug options as selectable tags, marks the ones the patient already has on record, and
 * saves the chosen set as one comma-joined string. On create, the click listeners are set first
 * and then the observers. When healthDrugList emits, its items are appended to mVals, the tag
 * adapter is rebuilt, and the patient history is requested with type 1. That history string is
 * split on commas and matched against each option's value to preselect tags. Confirm joins the
 * selected options' values and upserts them with the same type 1.
 */
package com.yx.yunxhs.biz.health.doc

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.flowlayout.FlowLayout
import com.veltatix.xlib.widgets.flowlayout.TagAdapter
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import kotlinx.android.synthetic.main.activity_health_drug_history.*

class HealthDrugHistoryActivity : BaseActivity() {

    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, HealthDrugHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val healthViewModel: HealthViewModel by viewModels()

    // Backing list for the tag adapter: the flow layout's selected positions index into it, so its
    // order must stay the same as the adapter's.
    var mVals = arrayListOf<DrugResult>()

    override fun getActivityConfig() = ActivityConfig(
        false,
        R.color.colors_ffffffff,
        R.color.colors_ffffffff,
        true,
        true
    )

    override fun getLayoutId() = R.layout.activity_health_drug_history
    override fun initOnCreate() {
        initListener()
        initObserver()
    }

    private fun initObserver() {

        // Type 1 matches the 1 passed to patientDrugHistoryUpsert in commitHistory, so reads and
        // writes refer to the same history kind.
        val request = DrugRequest().apply {
            type = 1
        }

        //过敏史
        healthViewModel.OperateList("ALLERGIC_HISTORY")
        healthViewModel.yxhsPatientDrugHistory.observe(this) {
            checkSelected(it)
        }
        healthViewModel.healthDrugList.observe(this) {
            LogUtils.i(it.size.toString())
            mVals.addAll(it)
            initList()
            // History is requested only after the adapter exists and mVals is filled, so
            // checkSelected has options to match against.
            healthViewModel.patientDrugHistoryList(request)
        }
    }

    private fun checkSelected(it: String?) {
        if (it == null) {
            return
        }
        try {
            val checkedMap = hashSetOf<Int>()
            if (it.isEmpty()) {
                return
            }
            // With values [a, b, c] and history "a,c", the matching positions are {0, 2}.
            val checkedList = it.split(",")
            mVals.forEach { result ->
                if (checkedList.contains(result.value)) {
                    checkedMap.add(mVals.indexOf(result))
                }
            }
            // An empty set is never passed here, because an empty history string returns early and
            // leaves the tags untouched.
            tagFlowHistory.adapter.setSelectedList(checkedMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initList() {
        val inflater = LayoutInflater.from(this)
        tagFlowHistory.run {
            adapter = object : TagAdapter<DrugResult>(mVals) {
                override fun getView(parent: FlowLayout?, position: Int, s: DrugResult?): View {
                    val view = inflater.inflate(
                        R.layout.mine_tag_flow_drug_history_item_view,
                        tagFlowHistory,
                        false
                    ) as TextView
                    view.text = StringUtils.trimToEmpty(s?.name)
                    return view
                }
            }
            setOnTagClickListener { view, position, parent -> true }
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvConfirm.setOnClickListener {
            commitHistory()
        }
    }

    private fun commitHistory() {
        val sb = StringBuilder()
        // Selected positions {0, 2} over values [a, b, c] build "a,c"; the comma is added only
        // before the second and later items.
        tagFlowHistory.selectedList.forEach {
            val item = mVals[it].value
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(item)
        }
        // The callback closes the screen once the upsert completes.
        healthViewModel.patientDrugHistoryUpsert(StringUtils.trimToEmpty(sb.toString()),1){
            onBackPressed()
        }
    }
}
