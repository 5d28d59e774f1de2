/*
 * Shows one day's abnormal ECG events as a pie chart and a two-column grid, with a calendar dialog
 * for picking another day. initOnCreate wires the click listeners, registers the observer on the
 * view model's ecgReportVo and starts the first load, then attaches the grid. fetchData stores the
 * requested date in yestoday, empties the grid and asks HomeCardViewModel for that day. The
 * observer then refills the grid, rebuilds the pie and toggles the empty view. A grid click opens
 * the detail page for the same stored date.
 */
package com.yx.yunxhs.biz.home.events

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.github.mikephil.charting.data.PieEntry
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.ecg.UnusualEcgDetailActivity
import com.yx.yunxhs.biz.home.home.data.EcgReportVo
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.ChartsUtils
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils

import kotlinx.android.synthetic.main.activity_home_unusually_events.*

class HomeUnusuallyEventsActivity : BaseActivity() {
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }


    // initObserver already calls fetchData before initList runs, which works because mAdapter is
    // lazy and is created on first use before the RecyclerView gets it.
    override fun initOnCreate() {
        rootView.setFitsSystemWindows(true)
        initListener()

        initObserver()

        initList()
        initShow()
    }

    private val mViewModel by viewModels<HomeCardViewModel>()
    private fun initObserver() {
        // Each report emitted by the view model drives all three views from one value, so the
        // grid, the pie and the empty view always reflect the same report.
        mViewModel.ecgReportVo.observe(this, Observer {
            System.out.println("mViewModel.ecgReportVo it:${JsonUtils.toJsonString(it)}")
            // A null report and a report with a null exceptionVo both fall back to an empty list,
            // so the grid is cleared rather than left holding the previous day.
            mAdapter.replaceData(it?.exceptionVo ?: ArrayList())
            initEcgData(it)
            // isNullOrEmpty is true for a null report as well, so a failed or empty load shows
            // clEmpty.
            if (it?.exceptionVo.isNullOrEmpty()) {
                clEmpty.visibility = View.VISIBLE
            } else {
                clEmpty.visibility = View.GONE
            }
        })
        fetchData(yestoday)
    }

    // The date most recently requested. Item clicks pass it on, so the detail page opens for the
    // same day; the previous day's rows are cleared, so none opens with the new date.
    var yestoday = TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())
    // Clearing the adapter before the request means stale rows vanish at once, even while the new
    // day's report is still loading.
    fun fetchData(newYestoday:String) {
        this.yestoday = newYestoday
        mAdapter.replaceData(ArrayList())
         mViewModel.ecgAlgReportReport(yestoday)
    }

    // Each exception row becomes one slice, weighted by num with null counted as 0, and labelled
    // by mapping its trimmed abnormal code through HealthDataUtils; rows with num 3 and 1 give
    // slices of weight 3 and 1.
    private fun initEcgData(it: EcgReportVo?) {
        val list = it?.exceptionVo ?: ArrayList()
        val pieEntries = ArrayList<PieEntry>()
        for (ecgExceptionVo in list) {
            pieEntries.add(
                PieEntry(
                    (ecgExceptionVo.num ?: 0).toFloat(),
                    HealthDataUtils.getNameByValue(StringUtils.trimToEmpty(ecgExceptionVo.abnormal))
                )
            )
        }
        ChartsUtils.setPieChart(
            pieChart,
            pieEntries,
            "",
            false
        )
    }

    private fun initListener() {
        llUnusualAbout.setOnClickListener {
            NormalWebviewActivity.goToPage(
                mActivity,
                CommonTurnWebUrlManager.YCFBGYYCJurl
            )
        }
        tvAbnormalEvent2.setOnClickListener {
            NormalWebviewActivity.goToPage(
                mActivity,
                CommonTurnWebUrlManager.YCXDSJurl
            )
        }
        ivMarkOne.setOnClickListener {
            NormalWebviewActivity.goToPage(
                mActivity,
                CommonTurnWebUrlManager.YCXDSJurl
            )
        }
    }

    // Built once on first use and reused; picking a day in it reloads through fetchData, which
    // also updates the date that item clicks pass on.
    private val calendarDialog by lazy {
        CalendarDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                fetchData(TimeDataUtils.getFrindlyStringDay(year, month, day))
            }
        })
    }

    fun onCalendarButtonClick() {
        // 点击后：弹窗选择想要的日期
        calendarDialog.show(supportFragmentManager, "calendarDialog")
    }

    private val mAdapter by lazy { HomeAbnormalEcgAdapter() }
    private fun initList() {
        rvEcgEvents.adapter = mAdapter
        // Two columns, so events are laid out in pairs.
        rvEcgEvents.layoutManager = GridLayoutManager(mActivity, 2)
        // getItem may return null, so abnormal and name go through trimToEmpty before being passed
        // to the detail page together with the stored date.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var item = mAdapter.getItem(position)
            UnusualEcgDetailActivity.goToPage(
                mActivity,
                StringUtils.trimToEmpty(item?.abnormal),
                yestoday,
                StringUtils.trimToEmpty(item?.name)
            )
        }
    }

    private fun initShow() {

    }

    companion object {
        /**
         * No extras are sent, so the page always opens on the default date computed from the
         * current time.
         */
        fun goToPage(
            context: Context
        ) {
            val intent = Intent(context, HomeUnusuallyEventsActivity::class.java).apply {
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_unusually_events
    }
}
