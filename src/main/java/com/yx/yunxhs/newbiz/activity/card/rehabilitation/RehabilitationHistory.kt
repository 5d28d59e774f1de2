/*
 * Shows a paged, pull-to-refresh list of rehabilitation history records and opens a detail screen
 * for a tapped record. initOnCreate registers the observer before initData sends the first
 * request, so the first response is caught. Refresh clears dataList and resets pageNum to 1, while
 * load-more increments pageNum. Both then call getData, which copies pageNum and pageSize into a
 * request for the view model. Each response is appended to dataList, and the whole accumulated
 * list is handed to the adapter.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.adapter.RehabilitationHistoryAdapter
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryItem
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import kotlinx.android.synthetic.main.activity_rehabilitation_history.*

class RehabilitationHistory : BaseActivity() {

    private val rehabilitationModel: RehabilitationModel by viewModels()

    private val rehabilitationHistoryAdapter by lazy {
        RehabilitationHistoryAdapter()
    }

    // Page index sent with each request: 1 on the first load and after a refresh, then 2, 3 and so
    // on as load-more fires.
    var pageNum = 1

    var pageSize = 10

    // Holds rows from every page loaded so far, so it must be cleared before page 1 is fetched
    // again or rows would repeat.
    var dataList = ArrayList<RehabilitationHistoryItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_rehabilitation_history
    }

    override fun initOnCreate() {
        initOberver()
        initData()
        initListener()
    }

    private fun initOberver() {
        rehabilitationModel.rehabilitationHistoryBean.observe(this, Observer { bean ->
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            bean?.run {
                // A null data list adds nothing, but the adapter is still refreshed with the rows
                // already held.
                data?.let { datas ->
                    dataList.addAll(datas)
                }
                rehabilitationHistoryAdapter.replaceData(dataList)
            }

        })
    }

    fun initData() {
        tvTitle.text = "历史记录"
        ivBack.run {
            setOnClickListener {
                finish()
            }
        }
        var layoutManager =
            LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)

        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = rehabilitationHistoryAdapter

        rehabilitationHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as RehabilitationHistoryItem
            // Passes the tapped item and a flag value of 2 as extras to the detail screen.
            startActivity(Intent(this@RehabilitationHistory, RehabilitationDetailActivity::class.java)
                .putExtra("rehabilitationHistoryItem",item)
                .putExtra("flag",2))
        }


        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)

        refreshLayout.setOnRefreshListener {
            dataList.clear()
            pageNum = 1
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The index advances before the request is sent, so after pages 1 and 2 have loaded
            // the next load-more asks for page 3.
            pageNum += 1
            getData()
        }

        getData()
    }

    fun getData() {
        var req = RehabilitationHistoryReq()
        req.apply {
            // The label is needed because inside apply the request's own pageNum and pageSize
            // would shadow the activity's fields.
            pageNum = this@RehabilitationHistory.pageNum
            pageSize = this@RehabilitationHistory.pageSize
        }
        rehabilitationModel.getRehabilitationHistory(req)
    }

    private fun initListener() {


    }


}
