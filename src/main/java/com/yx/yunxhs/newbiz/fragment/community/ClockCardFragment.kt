/*
 * Shows a vertical list made up only of type-3 CommunityInfo entries and can open a calendar
 * dialog. onViewCreated calls initData, which builds six rows, attaches a LinearLayoutManager and
 * the lazy AllAdapter to the recyclerview, and hands the rows over with replaceData. As an
 * OnCalendarButtonClickListener, it shows one lazily built CalendarCommunityDialog on each click.
 * It also receives CommunityTimeEvent on the main thread.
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

class ClockCardFragment : BaseFragment() , OnCalendarButtonClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): ClockCardFragment {
            return ClockCardFragment()
        }
    }


    /**
     * Created on first use and kept across view recreation for as long as the fragment lives.
     */
    private val allAdapter by lazy { AllAdapter() }

    /**
     * Built on the first click and reused afterwards; its listener only logs the chosen day.
     */
    private val calendarDialog: CalendarCommunityDialog by lazy {
        CalendarCommunityDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                LogUtils.i(">>>>>>>>>>")
            }

        })
    }

    /**
     * Main-thread delivery; the handler reads the event's year, month and day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subEventsGetTime(communityTimeEvent: CommunityTimeEvent) {
        communityTimeEvent.year
        communityTimeEvent.month
        communityTimeEvent.day
    }


    /**
     * Returning true reports event bus use to BaseFragment, which subEventsGetTime needs in order
     * to get events.
     */
    override fun useEventbus(): Boolean {
        return true
    }


    override fun onCalendarButtonClick() {
        // A detached fragment makes requireActivity throw, and showing after state is saved makes
        // show throw; both are caught and printed, and no dialog appears.
        try {
            calendarDialog.show(requireActivity().supportFragmentManager, "calendarDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * initData depends on requireView, so it must not run before this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }


    // Fills the list with fixed sample entries
    fun initData() {

        // One row from info plus five from info2 gives six rows, all of type 3.
        var list: ArrayList<CommunityInfo> = ArrayList()
        var info = CommunityInfo()
        info.content = "六分钟步行试验"
        info.type = 3
        list.add(info)
        var info2 = CommunityInfo()
        info2.content = "六分钟步行试验"
        info2.type = 3
        // info2 is added five times, so those five rows are one shared object.
        list.add(info2)
        list.add(info2)
        list.add(info2)
        list.add(info2)
        list.add(info2)


        // Vertical and not reversed, so rows keep their list order top to bottom; the Context
        // comes from InnerAPI.context.
        var layoutManager =
            LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = allAdapter
        allAdapter.replaceData(list)
    }

    /**
     * Same layout as the other community fragments; initData needs a RecyclerView with id
     * recyclerview in it.
     */
    override fun getLayoutId() = R.layout.fragment_all
}
