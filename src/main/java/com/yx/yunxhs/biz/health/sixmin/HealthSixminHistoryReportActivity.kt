/*
 * Shows the list of past six-minute walk reports and opens one in the detail screen when it is
 * tapped. On create it wires the back button, attaches the adapter to the RecyclerView, subscribes
 * to the view model's sixminReportDetail LiveData and then asks the view model to load the history
 * through sixminReportHistory(). Each list that arrives replaces the adapter contents, and a
 * tapped item is handed to HealthSixminReportDetailActivity.goToPage.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.yx.yunxhs.biz.health.data.HealthViewModel
import kotlinx.android.synthetic.main.activity_health_sixmin_history_report.*

/**
 * 六分钟步行历史报告
 */
class HealthSixminHistoryReportActivity : BaseActivity() {

    private val healthViewModel: HealthViewModel by viewModels()

    /**
     * 历史记录列表的适配器
     */
    private val mAdapter by lazy {
        HealthHistoryReportAdapter()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            com.yx.yunxhs.R.color.colors_ffffffff,
            com.yx.yunxhs.R.color.colors_ffffffff,
            true,
            true
        )
    }

    /**
     * init On Create
     */
    override fun initOnCreate() {
        initListener()
        initList()
        // initList runs first, so the adapter is already attached to the RecyclerView before any
        // results come in.
        initObserver()
        initShow()
    }

    private fun initObserver() {
        // The observation follows this activity's lifecycle, and a null emission clears the list
        // because an empty list replaces the data.
        healthViewModel.sixminReportDetail.observe(this) {
            println("getSixminReportDetail it:" + JsonUtils.toJsonString(it) + " ")
            mAdapter.replaceData(it ?: arrayListOf())
        }
        // Starts the load whose result comes back through the sixminReportDetail observer
        // registered just above.
        healthViewModel.sixminReportHistory()
    }

    private fun initList() {
        rvHistoryReport.adapter = mAdapter
        rvHistoryReport.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // The tapped row's report object is passed on as the detail screen's intent extra.
            HealthSixminReportDetailActivity.goToPage(mActivity, item)
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化设置
     */
    private fun initShow() {
    }

    override fun getLayoutId(): Int {
        return com.yx.yunxhs.R.layout.activity_health_sixmin_history_report
    }

    companion object {

        fun goToPage(context: Context) {
            val intent = Intent(context, HealthSixminHistoryReportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
