/*
 * Shows a paged, pull-to-refresh list of sixmin history records and lets the user open one in a
 * detail screen or delete it. initOnCreate binds the views and adapter first, then registers the
 * refresh, load-more and data observers and requests page 1. Each request sends pageNum and
 * pageSize through SixMinModel, and its sixminHistoryList LiveData appends the returned rows to
 * arrayList, the same list the adapter renders. Refresh clears that list and restarts at page 1,
 * load-more asks for the next page, and a delete removes the row locally once the model's callback
 * runs.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq
import com.yx.yunxhs.newbiz.activity.card.sixmin.adapter.HealthHistoryReportNewAdapter
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinHistoryBean
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinHistoryItem
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import com.yx.yunxhs.newbiz.widgets.recycleview.BaseRecyclerViewAdapter
import com.yx.yunxhs.newbiz.widgets.recycleview.SlideRecyclerView

class HealthSixminHistoryReportActivity : BaseActivity() {

    private val sixMinModel: SixMinModel by viewModels()
    var mAdapter: HealthHistoryReportNewAdapter?=null
    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it before calling
     * getData, so the first load-more requests page 2.
     */
    var pageNum = 1
    var pageSize = 10
    /**
     * The adapter is built around this same instance, so changing it and then calling
     * notifyDataSetChanged updates the rows, and adapter positions index straight into it.
     */
    var arrayList:ArrayList<SixMinHistoryItem> = ArrayList()
    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthSixminHistoryReportActivity::class.java))
        }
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



    override fun initOnCreate() {
        // initListener must run first so mAdapter exists and the RecyclerView is bound before
        // getData at the end of initObserver can deliver rows.
        initListener()
        initObserver()
    }

    private fun initObserver() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing before the reload keeps the new page 1 from being appended after stale
                // rows, and the notify keeps the adapter in step with the emptied list.
                arrayList.clear()
                mAdapter?.notifyDataSetChanged()
                pageNum = 1
                getData()
            }

        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum ++
                getData()
            }

        })
        sixMinModel.sixminHistoryList.observe(this, object : Observer<SixMinHistoryBean?> {
            override fun onChanged(t: SixMinHistoryBean?) {
                if (t != null) {
                    // Each emission is appended, never replaced, which is why refresh must clear
                    // the list first; a null emission adds nothing.
                    arrayList.addAll(t.data as ArrayList<SixMinHistoryItem>)
                    mAdapter?.notifyDataSetChanged()
                }
                // Both indicators are stopped on every emission, null included, because nothing
                // records whether a refresh or a load-more started the request.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

            }

        })
        getData()
    }

    fun getData(){
        // The paging request reuses RehabilitationHistoryReq, carrying only the current page
        // number and page size.
        val rehabilitationHistoryReq = RehabilitationHistoryReq()
        rehabilitationHistoryReq.pageNum = pageNum
        rehabilitationHistoryReq.pageSize = pageSize
        sixMinModel.sixMinHistoryReport(rehabilitationHistoryReq)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        mAdapter = HealthHistoryReportNewAdapter(this@HealthSixminHistoryReportActivity, arrayList )
        val layoutManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        findViewById<SlideRecyclerView>(R.id.rvHistoryReport).layoutManager =layoutManager
        findViewById<SlideRecyclerView>(R.id.rvHistoryReport).adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Because arrayList backs the adapter, the clicked position maps directly to the
                // record whose id opens the detail screen.
                val rehabilitationHistoryItem = arrayList[position]
                HealthSixminReportDetailActivity.goToPage(mActivity, rehabilitationHistoryItem.id)
            }

        })
        mAdapter?.setOnDeleteClickListener(object : HealthHistoryReportNewAdapter.OnDeleteClickLister {
            override fun onDeleteClick(v: View?, position: Int) {
                val rehabilitationHistoryItem = arrayList[position]
                // An item without an id is not sent for deletion, and the tap does nothing.
                if (rehabilitationHistoryItem.id != null) {
                    sixMinModel.delteSixMin(rehabilitationHistoryItem.id!!
                    ) {
                        // Runs only from the model's callback, so the swiped menu closes and the
                        // row disappears after the delete call returns; the record is removed by
                        // identity, not by position.
                        findViewById<SlideRecyclerView>(R.id.rvHistoryReport).closeMenu()
                        arrayList.remove(rehabilitationHistoryItem)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }

        })


    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_health_sixmin_history_report
    }
}
