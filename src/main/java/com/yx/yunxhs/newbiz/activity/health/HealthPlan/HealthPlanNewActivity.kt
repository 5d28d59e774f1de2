/*
 * Shows the user's health plan. On creation it sets up click handlers, the list and an observer on
 * the model's plan-detail LiveData, then asks the model to load the plan. Each value the observer
 * receives switches the screen between an empty header and the list with its bottom bar, fills the
 * adapter and shows the plan's date range.
 */
package com.yx.yunxhs.newbiz.activity.health.HealthPlan

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity
import com.yx.yunxhs.newbiz.activity.health.HealthPlan.adapter.HealthPlanNewAdapter
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanNewDetailItem
import kotlinx.android.synthetic.main.activity_health_plan_new.*

class HealthPlanNewActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            context.startActivity(
                Intent(context, HealthPlanNewActivity::class.java)
            )
        }
    }

    private val healthPlanNewAdapter by lazy {
        HealthPlanNewAdapter()
    }

    private val healthNewModel by viewModels<HealthNewModel>()

    // Listeners and the observer are set up first; the load started in initData is then rendered
    // by that observer.
    override fun initOnCreate() {
        initListener()
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_plan_new
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        ClPsychologyRight.setOnClickListener {
            startActivity(Intent(this, EvaluationResultsActivity::class.java))
        }
        // Opens the card screen for the logged-in user; without user info the patientId extra is
        // null.
        clBottom.setOnClickListener {
            startActivity(
                Intent(
                    this@HealthPlanNewActivity,
                    MyCardActivity::class.java
                ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
            )
        }

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = manager
        recyclerview.adapter = healthPlanNewAdapter
        recyclerview.addItemDecoration(DefaultDividerItemDecoration(this, RecyclerView.VERTICAL))

        // A null value shows the empty header and hides the list but leaves clBottom as it was; a
        // null or empty list also hides the bottom bar.
        healthNewModel.healthPlanNewDetail.observe(this) {
            if (it != null) {
                if (it.list != null && it.list!!.size > 0) {
                    ClEmptyTop.visibility = View.GONE
                    recyclerview.visibility = View.VISIBLE
                    clBottom.visibility = View.VISIBLE
                    // replaceData swaps the adapter's whole content for the new list rather than
                    // appending.
                    healthPlanNewAdapter.replaceData(it.list as ArrayList<HealthPlanNewDetailItem>)
                } else {
                    ClEmptyTop.visibility = View.VISIBLE
                    recyclerview.visibility = View.GONE
                    clBottom.visibility = View.GONE
                }

                // Dashes inside each date become dots, so the single dash left marks the range,
                // e.g. "a-b" and "c-d" show as "a.b-c.d".
                if (it.startTime != null && it.endTime != null) {
                    tvTime.text = "${it.startTime?.replace("-", ".")}-${it.endTime?.replace("-", ".")}"
                }
            } else {
                ClEmptyTop.visibility = View.VISIBLE
                recyclerview.visibility = View.GONE
            }
        }
    }

    // Starts the load; its result arrives only through healthPlanNewDetail.
    fun initData() {
        healthNewModel.GetHealthPlanDetail()
    }
}
