/*
 * Shows the user's health plan tasks in a list and sends taps on them to a web page or a native
 * screen. Listeners and the observer are set up before the view model is asked for the list, so
 * the first result is caught. The observer fills HealthPlanAdapter and shows either the ask-doctor
 * button or the bottom panel, depending on whether any items came back. Tapping a row sets
 * needRefresh, and onResume then reloads the list once.
 */
package com.yx.yunxhs.biz.health.plan

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDoctorViewModel
import com.yx.yunxhs.biz.health.data.HealthPlanListEntityItem
import com.yx.yunxhs.biz.health.doctor.HealthServiceDoctorActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.RvListUtils
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import kotlinx.android.synthetic.main.activity_health_plan.*

class HealthPlanActivity : BaseActivity() {
    companion object {

        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthPlanActivity::class.java))
        }
    }

    private val healthDoctorViewModel by viewModels<HealthDoctorViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_health_plan
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false, R.color.colors_ffffffff,
            R.color.colors_ffffffff, true, true
        )
    }

    override fun initOnCreate() {
        initListener()
        initShow()
        healthDoctorViewModel.healthPlanGetList()
    }

    // Set by any row tap, even one that leads nowhere; onResume clears it and reloads, so changes
    // made on the opened screen show when the user returns.
    private var needRefresh = false

    override fun onResume() {
        super.onResume()
        if(needRefresh){
            needRefresh = false
            healthDoctorViewModel.healthPlanGetList()
        }
    }

    private val mAdapter by lazy {
        HealthPlanAdapter()
    }

    private fun initShow() {
        // With header and empty both true, the header stays visible above the empty view when
        // there are no items.
        mAdapter.setHeaderAndEmpty(true)
        rvHealthPlan.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvHealthPlan.adapter = mAdapter
        mAdapter.emptyView = RvListUtils.createWrapEmptyView(mActivity, "暂无健康方案")
        // The empty view takes only its own height below the header.
        mAdapter.emptyView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mAdapter.setHeaderView(RvListUtils.createHeaderView(mActivity, R.layout.item_list_health_plan_header_view))
    }


    private fun initListener() {
        ivBack.setOnClickListener {
            this.finish()
        }
        tvConfirm.setOnClickListener {
            HealthServiceDoctorActivity.goToPage(mActivity)
        }
        tvAskDoctor.setOnClickListener {
            HealthServiceDoctorActivity.goToPage(mActivity)
        }

        healthDoctorViewModel.healthPlanListEntity.observe(this) {
            // A null result leaves the previous rows in place, while the visibility check below
            // treats null like an empty list.
            if (it != null) {
                mAdapter.replaceData(it)
            }
            try {
                if (it.isNullOrEmpty()) {
                    tvAskDoctor.visibility = View.GONE
                    clBottom.visibility = View.VISIBLE
                } else {
                    tvAskDoctor.visibility = View.VISIBLE
                    clBottom.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->

            needRefresh  = true
            val bean = mAdapter.getItem(position)
            if (bean == null) return@setOnItemClickListener
            // jumpFlag must be exactly true; rows where it is null or false do nothing beyond
            // having marked needRefresh.
            if (bean.jumpFlag != true)
                //当前不可点
                return@setOnItemClickListener

            val jumpUrl = StringUtils.trimToEmpty(bean.jumpUrl)

            val jumpType = StringUtils.trimToEmpty(bean.jumpType)
            // H5 opens jumpUrl in the web view with the user id and token added. NATIVE only knows
            // 6mwt, which opens the six-minute screen with argument 1. Any other type or url is
            // ignored.
            when (jumpType) {
                "H5" -> {
                    NormalWebviewActivity.goToPage(mActivity, buildUrl(jumpUrl))
                }
                "NATIVE" -> {

                    when (jumpUrl) {
                        "6mwt" -> {
                            HealthSixminExperimentActivity.goToPage(mActivity, 1)
                        }
                    }
                }

            }


        }
    }

    private fun showBottomButton(visiable: Boolean) {
        clBottom.visibility = if (visiable) View.VISIBLE else View.GONE
    }


    // Appends userId and accessToken as query parameters, using & when the url already has a
    // query. For example, "a/b?x=1" becomes "a/b?x=1&userId=…&accessToken=…", while "a/b" gets a ?
    // first.
    fun buildUrl(url: String): String {
        val token = LoginUtils.getUserToken()
        return if (url.contains("?")) {
            "$url&userId=${UserInfoUtil.get().getUserId()}&accessToken=${token}"
        } else {

            "$url?userId=${UserInfoUtil.get().getUserId()}&accessToken=${token}"
        }
    }


}
