/*
 * Shows one paged list of health plans, requested with type 1. When the view is created, it
 * connects a refresh layout and a vertical RecyclerView to one adapter, then requests page 1 from
 * the view model. Refresh resets pageNum to 1 and load-more increments it, and both then call
 * getData, which builds a HealthPlanList request from pageNum, pageSize and type. The observer
 * checks pageNum when each response arrives, so pageNum is state shared between sending a request
 * and handling its reply.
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
class HealthPlanIngFragment : BaseFragment {

    private val healthNewModel: HealthNewModel by viewModels()
    private val healthPlanAdapter: HealthPlanAdapter by lazy { HealthPlanAdapter() }

    var pageNum = 1
    var pageSize = 10
    /**
     * Sent as the request's type field, next to pageSize, which sets how many rows each load asks
     * for.
     */
    var type = 1
    /**
     * Owned by this fragment and passed whole to the adapter on each response; with pageSize 10,
     * it holds up to 20 items once page 2 has arrived.
     */
    var dataList: ArrayList<HealthPlanListItem> = ArrayList<HealthPlanListItem>()

    constructor() {}

    companion object {
        @JvmStatic
        fun newInstance() = HealthPlanIngFragment().apply {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_plan_ing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run after the view exists, because every lookup in it goes through
        // requireView.
        initData()
    }

    fun initData() {
        // Reset before observing, so that the first response replaces dataList instead of adding
        // to it.
        pageNum = 1

        // Each response is appended to dataList (a response while on page 1 replaces it), and the
        // whole accumulated list is handed to the adapter. A null response or null data leaves
        // the list as it is.
        healthNewModel.healthPlanListRes.observe(viewLifecycleOwner) {
            it?.data?.let { healthPlanListRes ->
                if (pageNum == 1) dataList.clear()
                dataList.addAll(healthPlanListRes)
                healthPlanAdapter.replaceData(dataList)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // The list is also cleared here, not only in the observer, so old rows are gone
                // before page 1 returns; the adapter gets the list again only when that response
                // comes in.
                dataList.clear()
                pageNum = 1
                getData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // The page number goes up before the request is sent, and nothing lowers it again
                // if the response has no data.
                pageNum++
                getData()
            }


        var list: MutableList<String>? = mutableListOf()
        list!!.add("")
        list!!.add("")
        list!!.add("")
        list!!.add("")
        list!!.add("")
        list!!.add("")
        //健康计划列表
        val manager =
            LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        // The layout manager and the lazily created adapter are set every time the view is
        // created.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = healthPlanAdapter
        healthPlanAdapter.setFlag(false)
        getData()
    }

    fun getData() {
        // Both indicators stop as soon as a request is sent, not when its response arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        val list: HealthPlanList = HealthPlanList()
        list.pageNum = pageNum
        list.pageSize = pageSize
        list.type = type
        healthNewModel.GetHealthPlan(list)
    }

}
