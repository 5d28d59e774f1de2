/*
 * Shows a paged, pull-to-refresh list of video items and opens a detail screen when one is tapped.
 * initData wires the LiveData observer, the RecyclerView and the refresh and load-more listeners,
 * then issues the first request. Every request goes through getData, which copies the paging
 * fields into a shared VideoListReq and hands it to homeModel. The observer is the only place the
 * list changes, and it reads pageNum when a response arrives to choose between replacing and
 * appending, so pageNum must be set before getData is called.
 */
package com.yx.yunxhs.newbiz.activity.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.VideoListBean
import com.yx.yunxhs.biz.mine.data.VideoListItem
import com.yx.yunxhs.biz.mine.data.VideoListReq
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.home.VideoDetailActivity
import com.yx.yunxhs.newbiz.activity.home.adapter.VideoAdapter
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel

import kotlinx.android.synthetic.main.fragment_list.*

import java.io.Serializable

class HotFragment : BaseFragment() {
    /**
     * Current page, starting at 1; refresh resets it and load-more increments it.
     */
    var pageNum = 1
    var pageSize = 10


    companion object {

        @JvmStatic
        fun newInstance() = HotFragment()
    }

    private val homeModel: HomeModel by viewModels()
    private val videoAdapter: VideoAdapter by lazy { VideoAdapter() }

    /**
     * One request object is reused for every load, and getData overwrites its fields each time.
     */
    var videoListReq = VideoListReq()

    /**
     * Items gathered across pages; click positions index into it, so it must match what the
     * adapter was last given.
     */
    var list = ArrayList<VideoListItem>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_list;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initData() {
        pageNum = 1
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        // Observing with viewLifecycleOwner ends updates when the view is destroyed; a response
        // with null data still stops both indicators but leaves the list unchanged.
        homeModel.getVideoList().observe(viewLifecycleOwner, Observer<VideoListBean> { t ->
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            if (t?.data != null){
                // Example with pageSize 10: a refresh gives 10 items, then load-more sets pageNum
                // to 2 and the next response appends to make 20.
                if (pageNum == 1) list.clear()
                list.addAll(t.data!!)
                videoAdapter.replaceData(list)
            }

        })
        val manager = LinearLayoutManager(InnerAPI.context)
        manager.orientation = RecyclerView.VERTICAL
        recyclerview.layoutManager = manager
        recyclerview.adapter = videoAdapter
        videoAdapter.flag = false
        recyclerview.addItemDecoration(DefaultDividerItemDecoration(mContext, RecyclerView.VERTICAL))

        // Position indexes list directly; the item must be Serializable at runtime or the cast
        // throws before the activity starts.
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(mContext, VideoDetailActivity::class.java).putExtra(
                    "VideoListItem",
                    list.get(position) as Serializable
                )
            )
        }

        refreshLayout.setOnRefreshListener {
            pageNum = 1
            // Resetting to page 1 makes the next response start a fresh list.
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            // Advanced before the request, so the observer sees a page above 1 and appends.
            pageNum += 1
            getData()
        }
        getData()
    }

    fun getData() {
        videoListReq.pageNum = pageNum
        videoListReq.pageSize = pageSize
        // Type is fixed at 1 for every request this list makes.
        videoListReq.type = 1
        homeModel.VideoList(videoListReq)
    }
}
