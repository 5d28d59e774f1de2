/*
 * Shows a vertical list of community entries and offers a calendar dialog on request. Once the
 * view exists, initData builds a fixed six-row list, binds a vertical LinearLayoutManager and the
 * lazily created AllAdapter to the RecyclerView, then hands the list to the adapter.
 * onCalendarButtonClick shows the lazily built CalendarCommunityDialog, whose day callback only
 * writes a log line. The fragment opts into EventBus and takes CommunityTimeEvent on the main
 * thread.
 */
package com.yx.yunxhs.newbiz.fragment.community

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.widgets.calendar.CalendarCommunityDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.Events.CommunityTimeEvent
import com.yx.yunxhs.newbiz.adapter.AllAdapter
import com.yx.yunxhs.newbiz.data.CommunityInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExpendFragment: BaseFragment(),OnCalendarButtonClickListener {
    companion object {
        @JvmStatic
        fun newInstance() = ExpendFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all
    }

    override fun useEventbus(): Boolean {
        return true
    }

    override fun onCalendarButtonClick() {
        try {
            // The dialog is built on first access; if show fails, for example when requireActivity
            // throws IllegalStateException because the fragment is detached, the exception is
            // printed and swallowed.
            calendarDialog.show(requireActivity().supportFragmentManager, "calendarDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private val allAdapter: AllAdapter by lazy { AllAdapter() }

    fun initData() {
        val listData= arrayListOf<CommunityInfo>()
        val communityInfo= CommunityInfo()
        communityInfo.content="室性早搏（良性）40次"
        communityInfo.type=2
        listData.add(communityInfo)
        // The same instance is added six times, so the list holds six references to one object and
        // a change to one row's data shows in all six.
        listData.add(communityInfo)
        listData.add(communityInfo)
        listData.add(communityInfo)
        listData.add(communityInfo)
        listData.add(communityInfo)

        // The view is looked up twice through requireView, which throws if no view exists; calling
        // initData from onViewCreated keeps that from happening.
        val layoutManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = allAdapter
        allAdapter.replaceData(listData)
    }

    private val calendarDialog: CalendarCommunityDialog by lazy {
        CalendarCommunityDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                LogUtils.i(">>>>>>>>>>");
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subEventsGetTime(communityTimeEvent: CommunityTimeEvent) {
        val year = communityTimeEvent.year
        val month = communityTimeEvent.month
        val day = communityTimeEvent.day

    }
}
