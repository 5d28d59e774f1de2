/*
 * Shows one day's abnormal ECG events as a pie chart of counts per abnormal type, a two-column
 * grid of event items and an empty-state panel. When the view is created, the click listeners, the
 * report observer and the grid are wired up, and the first request is made for the starting date
 * string. Choosing a calendar day calls fetchData, which stores the date, clears the grid and asks
 * the view model for that day's report. Each observed report refills the grid, redraws the chart
 * and toggles the empty panel. The yestoday field is the shared state that item clicks read to
 * open the detail page for the shown date.
 */
package com.yx.yunxhs.newbiz.healthfragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.health.ecg.UnusualEcgDetailActivity
import com.yx.yunxhs.biz.home.events.HomeAbnormalEcgAdapter
import com.yx.yunxhs.biz.home.home.data.EcgReportVo
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.ChartsUtils
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.calendar.CalendarDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils

import java.util.ArrayList

/**
 * Implementing OnCalendarButtonClickListener lets the host trigger the date picker through
 * onCalendarButtonClick.
 */
class HomeUnusuallyEventsFragment : BaseFragment(),OnCalendarButtonClickListener {

    private val mViewModel by viewModels<HomeCardViewModel>()
    /**
     * Starts as the string that TimeDataUtils.getFrindlyStringDay gives for the current time, and
     * is replaced on each fetchData call.
     */
    var yestoday =TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis())

    companion object {
        @JvmStatic
        fun newInstance() =
            HomeUnusuallyEventsFragment()
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_home_unusually_events
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = requireView().findViewById<LinearLayout>(R.id.rootView)
        // Makes the root layout apply padding for the system bars.
        rootView.fitsSystemWindows = true
        initListener()
        initObserver()
        initList()
        initShow() // 先臩时不显示数据
    }
    private fun initObserver() {
        mViewModel.ecgReportVo.observe(viewLifecycleOwner, Observer {
            println("mViewModel.ecgReportVo it:${JsonUtils.toJsonString(it)}")
            mAdapter.replaceData(it?.exceptionVo ?: ArrayList())
            initEcgData(it)
            // The empty panel shows when exceptionVo is null or has no items, and is hidden
            // otherwise.
            if (it?.exceptionVo.isNullOrEmpty()) requireView().findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.VISIBLE else requireView().findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.GONE
        })

        // This runs before initList, so fetchData touches mAdapter first; the lazy delegate
        // creates the adapter here, and initList later attaches that same instance.
        fetchData(yestoday)
    }

    private fun fetchData(yestoday: String) {
        // The date is stored before the request returns, so the previous day's rows are cleared
        // and none can open the detail page with the new date while its data is still loading.
        this.yestoday = yestoday
        mAdapter.replaceData(ArrayList())
        mViewModel.ecgAlgReportReport(yestoday)
    }

    private fun initEcgData(it: EcgReportVo?) {
        val items =it?.exceptionVo?: ArrayList()
        // 创建数据集对象
        val data: List<PieEntry> = ArrayList<PieEntry>().apply {
            items.forEach {

                // A null count becomes a 0f slice, and a null abnormal code is trimmed to an empty
                // string before HealthDataUtils turns it into the slice label.
                add(PieEntry(it.num?.toFloat() ?: 0f,HealthDataUtils.getNameByValue(StringUtils.trimToEmpty(it.abnormal))))
            }

        }

        // 使用工具类设置饼图
        ChartsUtils.setPieChart(requireView().findViewById<PieChart>(R.id.pieChart), data,"",false)
    }

    private fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.llUnusualAbout).setOnClickListener {
            NormalWebviewActivity.goToPage(requireContext(), CommonTurnWebUrlManager.YCFBGYYCJurl)
        }
        requireView().findViewById<TextView>(R.id.tvAbnormalEvent2).setOnClickListener {
            NormalWebviewActivity.goToPage(requireContext(), CommonTurnWebUrlManager.YCXDSJurl)
        }
        requireView().findViewById<ImageView>(R.id.ivMarkOne).setOnClickListener {
            NormalWebviewActivity.goToPage(requireContext(), CommonTurnWebUrlManager.YCXDSJurl)
        }
    }

    /**
     * Created lazily on the first button click and reused afterwards, so each selection goes
     * through the same listener to fetchData.
     */
    private val calendarDialog by lazy {
        CalendarDialog.newInstance(object : OnCalendarDaySelectedListener {
            override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                fetchData(TimeDataUtils.getFrindlyStringDay(year, month, day))
            }
        })
    }
    override fun onCalendarButtonClick() {
        calendarDialog.show(childFragmentManager, "calendarDialog")
    }
    private val mAdapter by lazy { HomeAbnormalEcgAdapter() }
    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rvEcgEvents).adapter = mAdapter
        // Lays the event items out in two columns.
        requireView().findViewById<RecyclerView>(R.id.rvEcgEvents).layoutManager = GridLayoutManager(requireContext(), 2)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Passes the fragment's current date, not the item's own date, and a null item gives
            // empty strings for the code and name.
            UnusualEcgDetailActivity.goToPage(requireContext(), StringUtils.trimToEmpty(item?.abnormal), yestoday, StringUtils.trimToEmpty(item?.name))
        }
    }

    private fun initShow() {
    }
}
