/*
 * Shows a paged vertical list of videos requested through HomeModel, with pull-to-refresh and
 * load-more. getData copies the current page into the shared VideoListReq and asks the model to
 * load it. The observer on homeModel.videoList appends each page it receives to `list` and passes
 * the whole list to the adapter. Refresh clears `list` and goes back to page 1, load-more moves to
 * the next page, and tapping a row opens VideoDetailActivity with that item.
 */
package com.yx.yunxhs.newbiz.activity.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.VideoListItem
import com.yx.yunxhs.biz.mine.data.VideoListReq
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.home.VideoDetailActivity
import com.yx.yunxhs.newbiz.activity.home.adapter.VideoAdapter
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel
import kotlinx.android.synthetic.main.fragment_list.*
import java.io.Serializable

class RecommendFragment : BaseFragment() {
  private val homeModel: HomeModel by viewModels()
  /**
   * Page numbers start at 1. Refresh resets this to 1 and load-more adds 1 before fetching.
   */
  var pageNum = 1
  var pageSize = 10
  var videoListReq: VideoListReq = VideoListReq()
  var list: ArrayList<VideoListItem> = ArrayList()
  private val videoAdapter by lazy { VideoAdapter() }
  /**
   * The last value the observer handled. LiveData hands its current value to an observer again
   * when one is attached, such as after the view is recreated, so an identity check stops the same
   * page from being appended twice.
   */
  private var lastVideoList: Any? = null

  override fun getLayoutId(): Int {
    return R.layout.fragment_list
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initData()
  }

  fun initData() {
    refreshLayout.setEnableRefresh(true)
    refreshLayout.setEnableLoadMore(true)
    homeModel.videoList.observe(viewLifecycleOwner) {
      // Both loading indicators stop on every emission, including a repeated one, before the
      // duplicate check runs.
      refreshLayout.finishLoadMore()
      refreshLayout.finishRefresh()
      if (it === lastVideoList) return@observe
      lastVideoList = it
      it?.data?.let { it1 ->
        list.addAll(it1)
        videoAdapter.replaceData(list)
      }
    }
    val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
    recyclerview.layoutManager = layoutManager
    recyclerview.adapter = videoAdapter
    videoAdapter.flag = true
    recyclerview.addItemDecoration(
      DefaultDividerItemDecoration(
        mContext, DividerItemDecoration.VERTICAL
      )
    )
    // Positions index into the adapter's own data, which holds the rows currently shown.
    videoAdapter.setOnItemClickListener { adapter, view, i ->
      startActivity(Intent(mContext, VideoDetailActivity::class.java).putExtra("VideoListItem", videoAdapter.data[i] as Serializable))
    }
    refreshLayout.setOnRefreshListener { refreshLayout ->
      list.clear()
      pageNum = 1
      getData()
    }

    refreshLayout.setOnLoadMoreListener { refreshLayout ->
      pageNum += 1
      getData()
    }
    // The first load happens only while `list` is empty. A recreated view that already holds rows
    // does not request them again here.
    if (list.isEmpty()) getData()
  }

  fun getData() {
    refreshLayout.finishLoadMore()
    refreshLayout.finishRefresh()
    videoListReq.pageNum = pageNum
    videoListReq.pageSize = pageSize
    videoListReq.type = 2
    homeModel.VideoList(videoListReq)
  }

  companion object {
    @JvmStatic
    fun newInstance(): RecommendFragment {
      return RecommendFragment()
    }
  }
}
