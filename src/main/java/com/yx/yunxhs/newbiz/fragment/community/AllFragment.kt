/*
 * Shows the full community list: a vertical RecyclerView of fixed CommunityInfo entries inside a
 * SmartRefreshLayout that takes pull-to-refresh and load-more gestures. onViewCreated calls
 * initData once the view exists. initData builds eight rows, attaches a LinearLayoutManager and
 * the lazy AllAdapter, passes the rows in with replaceData, and then wires the refresh and
 * load-more listeners. Both listeners only end their gesture after a fixed delay and never change
 * the rows. The fragment also subscribes to CommunityTimeEvent on the main thread.
 */
package com.yx.yunxhs.newbiz.fragment.community

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.newbiz.Events.CommunityTimeEvent
import com.yx.yunxhs.newbiz.adapter.AllAdapter
import com.yx.yunxhs.newbiz.data.CommunityInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AllFragment {
            return AllFragment()
        }
    }

    /**
     * Returning true reports to BaseFragment that this fragment uses the event bus, which
     * subEventsGetTime depends on.
     */
    override fun useEventbus(): Boolean {
        return true
    }


    /**
     * Lazy, so one adapter serves the fragment's whole lifetime, even when its view is recreated.
     */
    private val allAdapter by lazy { AllAdapter() }

    /**
     * Runs on the main thread and reads the event's year, month and day fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subEventsGetTime(communityTimeEvent: CommunityTimeEvent) {
        communityTimeEvent.year
        communityTimeEvent.month
        communityTimeEvent.day


    }


    /**
     * initData must come after the view exists, because every lookup in it goes through
     * requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }


    // Fills the list with fixed sample entries; refresh and load-more just finish after a delay
    fun initData() {

        // The rows end up with types 1, 2, 3, 3 and then 1 four times, eight entries in total.
        var list: ArrayList<CommunityInfo> = ArrayList()

        var info = CommunityInfo()
        info.content = "运动时长：60分钟 运动消耗：324千卡"
        info.type = 1
        list.add(info)
        var info2 = CommunityInfo()
        info2.content = "室性早搏（良性）40次"
        info2.type = 2
        list.add(info2)
        var info3 = CommunityInfo()
        info3.content = "六分钟步行试验"
        info3.type = 3
        list.add(info3)
        var info4 = CommunityInfo()
        info4.content = "六分钟步行试验"
        info4.type = 3
        list.add(info4)
        var info5 = CommunityInfo()
        info5.content = "运动时长：60分钟 运动消耗：324千卡"
        info5.type = 1
        // The same info5 object fills the last four rows, so a change to it shows in all four.
        list.add(info5)
        list.add(info5)
        list.add(info5)
        list.add(info5)


        // Vertical and not reversed, so the list reads top to bottom in insertion order; the
        // Context comes from InnerAPI.context.
        var layoutManager =
            LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = allAdapter
        allAdapter.replaceData(list)

        // Pull-to-refresh is switched on before its listener is attached below.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // finishRefresh(2000) closes the refresh header 2000 ms later; nothing is
                    // fetched, so the same eight rows stay.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(2000)
                }

            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more works the same way: the footer closes after 2000 ms and no rows
                    // are appended.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore(2000)
                }

            })



    }

    /**
     * Shared with the other community fragments; it must hold both recyclerview and refreshLayout,
     * or the lookups in initData fail.
     */
    override fun getLayoutId() = R.layout.fragment_all
}
