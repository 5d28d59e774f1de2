/*
 * Shows the details of one health plan. The caller passes a plan summary as a Serializable extra,
 * which fills the header text at once, and its id is used to ask HealthNewModel for the plan
 * detail. An observer on the model's detail LiveData fills the list through HealthPlanAdapter and
 * switches the status header and bottom bar by plan status. Taps on the summary and suggestion
 * texts open dialogs with the full text, and the card button moves the user to CardHomeActivity.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.card.CardHomeActivity
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanListItem
import com.yx.yunxhs.newbiz.adapter.HealthPlanAdapter
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.utils.TextViewUtil
import kotlinx.android.synthetic.main.activity_newhealth_plan.*

class HealthPlanActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthPlanActivity::class.java))
        }
    }

    // The model is scoped to this activity by viewModels(), so the detail request and the observed
    // LiveData use the same instance, and it survives configuration changes.
    private val healthNewModel : HealthNewModel by viewModels()
    // The adapter is created once, on first access; the observer feeds it through replaceData and
    // it is attached to the RecyclerView at the end of initOnCreate.
    private val healthPlanAdapter: HealthPlanAdapter by lazy {
        HealthPlanAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_newhealth_plan

    override fun initOnCreate() {
        // The plan's title, synopsis, suggestion and time range fill the header before the detail
        // loads, and its id keys the detail request.
        val healthPlanListItem =
            intent.getSerializableExtra("healthPlanListItem") as HealthPlanListItem
        val isFinish = intent.getBooleanExtra("boolean", false)
        healthPlanListItem?.apply {
            tvTop.text = title
            tvTopContent.text = synopsis
            tvSuggest.text = suggest
            // This starts loading this plan's detail; the result arrives through
            // getHealthPlanDetail(), which is observed below.
            healthNewModel.GetHealthPlanDetail(id!!)
            // The range is shown as "(start-end)": the start and end values, joined by a hyphen
            // and wrapped in parentheses.
            tvTime.setText("(" + startTime + "-" + endTime + ")")
            // A synopsis longer than 24 characters is collapsed to one line with a tappable white
            // "...更多>" suffix; the cutoff counts characters, not rendered width.
            if (synopsis.length > 24) {
                TextViewUtil.makeTextViewResizable(
                    InnerAPI.context!!,
                    tvTopContent,
                    1,
                    "...更多>",
                    resources.getColor(R.color.white)
                )
            }
            // A suggestion longer than 6 characters is collapsed to three lines, with the suffix
            // drawn in the accent color.
            if (suggest.length > 6) {
                TextViewUtil.makeTextViewResizable(
                    InnerAPI.context!!,
                    tvSuggest,
                    3,
                    "...更多>",
                    resources.getColor(R.color.color_FA6521)
                )
            }
        }
        // Each emitted detail replaces the list rows only when items is non-null, so a null list
        // leaves the earlier rows in place; status then chooses the header state.
        healthNewModel.getHealthPlanDetail().observe(this, Observer {
            it?.apply {
                if (items != null) {
                    healthPlanAdapter.replaceData(items!!)
                }
                status?.apply {
                    // Status 1 shows the bottom bar. Statuses 2 and 3 both mark the plan as ended,
                    // switch to the white background and hide the bottom bar, and differ only in
                    // the title message. Any other value leaves the views unchanged.
                    when (status) {
                        1 -> {
                            tvStatus.text = "正在进行"
                            tvStatus.setTextColor(resources.getColor(R.color.color_ff6521))
                            clBottom.visibility = View.VISIBLE
                        }
                        3 -> {
                            nestedScrollView.setBackgroundResource(R.drawable.shape_ban_white)
                            tvTitleTop.text = "很遗憾，\n您未完成计划。\n请继续努力！"
                            tvStatus.text = "已结束"
                            tvStatus.setTextColor(resources.getColor(R.color.color_00C586))
                            clBottom.visibility = View.GONE
                        }
                        2 -> {
                            nestedScrollView.setBackgroundResource(R.drawable.shape_ban_white)
                            tvTitleTop.text = "恭喜您完成计划\n请再接再厉！"
                            tvStatus.text = "已结束"
                            tvStatus.setTextColor(resources.getColor(R.color.color_00C586))
                            clBottom.visibility = View.GONE
                        }
                    }

                }
            }
        })
        ivBack.setOnClickListener { finish() }
        // Tapping a collapsed text opens a dialog that shows the full synopsis or suggestion under
        // its own heading.
        tvTopContent.setOnClickListener {
            healthPlanListItem?.apply {
                val bloodPressureDescDialog = BloodPressureDescDialog.newInstance("方案简介", synopsis)
                bloodPressureDescDialog.show(supportFragmentManager)
            }
        }
        tvSuggest.setOnClickListener {
            val bloodPressureDescDialog = BloodPressureDescDialog.newInstance("建议", healthPlanListItem.suggest)
            bloodPressureDescDialog.show(supportFragmentManager)
        }
        // This opens the card screen for the logged-in user's id and closes this screen, so Back
        // does not return here.
        tvGotoCard.setOnClickListener {
            tvTitleTop.text = "很遗憾，\n您未完成计划。\n请继续努力！"
            startActivity(
                Intent(
                    this,
                    CardHomeActivity::class.java
                ).putExtra("patientId", UserInfoUtil.get().userInfo?.id!!)
            )
            finish()
        }

        // The list is laid out vertically, with a divider drawn between rows.
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = healthPlanAdapter
        val dividerItemDecoration = DefaultDividerItemDecoration(this, RecyclerView.VERTICAL)
        recyclerview.addItemDecoration(dividerItemDecoration)
        healthPlanAdapter.setOnItemClickListener { adapter, view, position ->
            // item clicks trigger no action
        }
    }
}
