/*
 * Shows a vertical list of sample news items with the same adapter and row layouts used for
 * activities. Once the view exists, initList attaches the adapter and loads one title row plus
 * twenty fixed entries.
 */
package com.yx.yunxhs.biz.home.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.data.home.HomeNewsItemBean
import com.yx.yunxhs.data.home.HomeNewsTitleBean
import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeLatestNewsFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            HomeLatestNewsFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_latest_news
    }

    /**
     * Created on first access and kept as long as the fragment instance, so its data outlives a
     * destroyed and recreated view.
     */
    private val mAdapter by lazy {
        HomeLatestEventsAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()
    }

    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rvLatestNews).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rvLatestNews).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // Yields 21 rows: the title at position 0, then entries 1 to 20, numbered 0 to 19 in their
        // titles.
        val listData: MutableList<MultiItemEntity> = ArrayList()
        listData.add(HomeNewsTitleBean("资讯"))
        repeat(20) {
            listData.add(
                HomeNewsItemBean(
                    "血压高的人饮食怎么吃？管家这么说$it",
                    "健康助手",
                    1598173056037,
                    "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2060687205,2156107659&fm=26&gp=0.jpg"
                )
            )

        }
        // The list is filled only while the adapter is empty. A view recreated for the same
        // fragment therefore reuses the existing rows instead of appending a second batch of 21.
        if (mAdapter.data.isEmpty()) {
            mAdapter.addData(listData)
        }
    }


}
