/*
 * Shows one paged list of health plans, requested with type 2, and passes true to the adapter's
 * setFlag. The refresh, load-more and response handling are the same as in the type 1 list:
 * pageNum decides at response time whether dataList is replaced or extended. This fragment enables
 * refresh explicitly but makes no setEnableLoadMore call.
 */
package com.yx.yunxhs.newbiz.activity.health.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.newbiz.activity.health.adapter.HealthPlanAdapter
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanList
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanListItem

/**
 * 健康管理-保供中、保供完成
 */
class HealthPlanOverFragment : BaseFragment {

    private val healthNewModel: HealthNewModel by viewModels()
    private val healthPlanAdapter: HealthPlanAdapter by lazy { HealthPlanAdapter() }

    var pageNum = 1
    var pageSize = 10
    /**
     * This fragment's request type; the other values match the type 1 list.
     */
    var type = 2
    /**
     * Accumulates rows across pages; for example, after pages 1 and 2 of 10 rows each it holds 20,
     * and a refresh empties it.
     */
    var dataList: ArrayList<HealthPlanListItem> = ArrayList<HealthPlanListItem>()

    constructor() {}

    companion object {
        @JvmStatic
        fun newInstance() = HealthPlanOverFragment().apply {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_plan_ing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initData() {

        // Results accumulate in dataList from page 1, and the adapter always receives the whole
        // list. Null data is ignored.
        pageNum = 1
        // Registered on each onViewCreated against viewLifecycleOwner, so the observer is tied to
        // the current view.
        healthNewModel.healthPlanListRes.observe(viewLifecycleOwner) {
            it?.data?.let { healthPlanListRes ->
                if (pageNum == 1) dataList.clear()
                dataList.addAll(healthPlanListRes)
                healthPlanAdapter.replaceData(dataList)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // Clearing here as well as on a page 1 response means the refresh starts from an
                // empty list.
                dataList.clear()
                pageNum = 1
                getData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Each load-more request asks for the next page; pageNum stays increased even if
                // nothing comes back.
                pageNum++
                getData()
            }

        //健康计划列表
        val manager =
            LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = healthPlanAdapter

        // Unlike the type 1 list, this fragment passes true to the adapter.
        healthPlanAdapter.setFlag(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setOnClickListener {
        }
        getData()
    }

    fun getData() {
        // The refresh and load-more indicators stop before the request is sent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        val list: HealthPlanList = HealthPlanList()
        list.pageNum = pageNum
        list.pageSize = pageSize
        list.type = type
        healthNewModel.GetHealthPlan(list)
    }

}
