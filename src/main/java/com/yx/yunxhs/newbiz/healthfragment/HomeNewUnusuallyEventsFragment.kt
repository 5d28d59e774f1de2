/*
 * Shows a day's abnormal events for the current user in three ways: an hourly bar chart, a
 * ring-shaped pie chart of event types, and a horizontal list of type notes that open a
 * description dialog. A date picked on the calendar view or in the date dialog is stored in date,
 * and getData sends it with the patient id to HomeNewModel. The abnormalList observer then refills
 * errorData, errorX and dataAllDay and redraws both charts. Selecting a bar rebuilds the pie from
 * that hour's entries, and clearing the selection restores the whole-day pie. pieDatas and Colors
 * are shared scratch lists cleared before every redraw, and initData registers the observers
 * before it sends the first request.
 */
package com.yx.yunxhs.newbiz.healthfragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.activity.home.AbmormalReq
import com.yx.yunxhs.newbiz.activity.home.AbnormalNoteBean
import com.yx.yunxhs.newbiz.activity.home.HourDataItem
import com.yx.yunxhs.newbiz.activity.home.hourDataBean
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.adapter.HomeAbnormalEcgAdapter
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.healthfragment.adapter.UnusuallyAdapter
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import com.yx.yunxhs.newbiz.utils.BarChartUtils1
import com.yx.yunxhs.newbiz.utils.ChartsUtils
import com.yx.yunxhs.newbiz.widgets.MyRecyclerView

/**
 * 描述 ：异常事件tag
 */
class HomeNewUnusuallyEventsFragment : BaseFragment(),OnCalendarButtonClickListener{
    /**
     * Results come back only through this model's LiveData, which the observers in initData
     * handle; getData and the note request both go through it.
     */
    val homeNewModel:HomeNewModel by viewModels()

    /**
     * Feeds the horizontal note list; the abnormalNoteBean observer fills it from dataList.
     */
    private val unusuallyAdapter:UnusuallyAdapter by lazy {
        UnusuallyAdapter()
    }
    private val mAdapter: HomeAbnormalEcgAdapter by lazy {
        HomeAbnormalEcgAdapter()
    }

    /**
     * Sent as createBy on every request; set once in onViewCreated before initData issues the
     * first request.
     */
    var currentPatientId: String? = null
    /**
     * Day sent as createDate; initData starts it as today, and each calendar or dialog choice
     * replaces it before getData runs.
     */
    var date:String? = null
    // 饼图颜色，按异常类型下标取色
    val intColors = intArrayOf(
        Color.parseColor("#00c586"),
        Color.parseColor("#5370C6"),
        Color.parseColor("#91CC75"),
        Color.parseColor("#FAC758"),
        Color.parseColor("#EE6766"),
        Color.parseColor("#73C0DE"),
        Color.parseColor("#3BA271"),
        Color.parseColor("#FC8452"),
        Color.parseColor("#9960B4"),
        Color.parseColor("#E97CCC"),
        Color.parseColor("#805605"),
        Color.parseColor("#F1A976"),
        Color.parseColor("#83E0DA"),
        Color.parseColor("#00C586"),
        Color.parseColor("#FFA504"),
        Color.parseColor("#FD4C5B")
    )

    /**
     * Reused buffer for the notes shown in the list; cleared on each abnormalNoteBean update so
     * items are not appended twice.
     */
    var dataList:ArrayList<AbnormalNoteBean> = ArrayList()

    /**
     * 异常事件柱状图数据
     */

     var  errorData = ArrayList<hourDataBean>()

    /**
     * Hour labels parallel to errorData, one string per bar; the bar selection listener parses the
     * label at the same index back to an int to build the time range.
     */
    var errorX = ArrayList<String>()

    /**
     * Colors for pieDatas, in the same order and of the same length: each entry adds one slice and
     * one color taken from intColors by its type, so type must lie in 0..15.
     */
    var Colors: ArrayList<Int> = ArrayList<Int>()

    /**
     * Pie slices for whatever is drawn now, either the whole day or one hour; cleared before each
     * rebuild.
     */
    val pieDatas = ArrayList<PieEntry>()
    /**
     * Whole-day totals per type from the last response, kept so onNothingSelected can redraw the
     * day pie without a new request.
     */
    val dataAllDay = java.util.ArrayList<HourDataItem>()


    override fun getLayoutId(): Int = R.layout.fragment_new_unusually_events

    /**
     * Takes no arguments; onViewCreated and initData read the patient id and date later.
     */
    companion object {
        @JvmStatic
        fun newInstance(): HomeNewUnusuallyEventsFragment = HomeNewUnusuallyEventsFragment()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The patient id stays null when no user info is cached, and requests then carry a null
        // createBy.
        val cache = UserInfoUtil.get().getUserInfo()
        currentPatientId = cache?.id

        // Observers and the first request are set up before the listeners below; the chart
        // listeners only read the lists the observer fills.
        initData()

        v.findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                LogUtils.i(">>>>>>>>>>>")
                // Only user clicks fetch data here; the dialog path scrolls the calendar through
                // setCalendarDate and calls getData itself.
                if (isClick == false) {
                    return
                }
                date = NowTimeUtils.getDay(calendar?.getTime())
                getData()
            }
        })
        // The bar chart is configured once here; the observer re-initialises it only when a
        // response has no hour data.
        BarChartUtils1.initBarChart(v.findViewById(R.id.myBarChart))
        v.findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")
        v.findViewById<MyBarChart>(R.id.myBarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Rebuilds the pie for one hour. The entry's x is used as a 1-based position into
            // errorData and errorX: x = 3 reads index 2, and if errorX[2] is "9" the label reads
            // 09:00-10:00.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                pieDatas.clear()
                Colors.clear()
                LogUtils.i(">>>>>>>>>" + e?.x + " positopn" + h?.dataSetIndex)
                // Skips entries whose x is past the last bar, so no index beyond errorData is
                // read.
                if (e!!.x.toInt() <= errorData.size) {
                    val bean = errorData[e!!.x.toInt() - 1].data
                    val startHour = errorX[e!!.x.toInt() - 1].toInt()
                    val endHour = errorX[e!!.x.toInt() - 1].toInt() + 1;
                    // Hours below 10 get a leading zero, so 9 becomes "09" and 23 stays "23"; a
                    // start hour of 23 gives an end of 24.
                    val endText = if (endHour < 10) "0$endHour" else "$endHour"
                    val startText = if (startHour < 10) "0$startHour" else "$startHour"

                    v.findViewById<TextView>(R.id.tvAbnormalEvent).setText("时间选择：" + startText + ":00-" + endText + ":00")

                    if (bean != null) {
                        var sum = 0
                        val size = bean.size
                        for (j in 0 until size) {
                            sum += bean[j].count!!.toInt()
                            pieDatas.add(PieEntry(bean[j].count!!.toFloat(), bean[j].name))
                            Colors.add(intColors[bean[j].type!!])
                        }
                        // The centre text is the hour's total: counts 2 and 3 give "5" above 总异常数.
                        ChartsUtils.setPieChart(requireContext(), v.findViewById(R.id.pieChart), pieDatas, "", false, sum.toString() + "\n总异常数", Colors)
                    }
                }

            }

            // Deselecting a bar falls back to the whole-day pie built from dataAllDay, the same
            // totals the observer drew, and resets the label to the full day.
            override fun onNothingSelected() {
                LogUtils.i(">>>>>>>>>")
                Colors.clear()
                pieDatas.clear()
                // 一天单位,全部异常总数显示环形图
                var sum = 0
                val size = dataAllDay.size
                for (j in 0 until size) {
                    pieDatas.add(PieEntry(dataAllDay[j].count!!.toFloat(), dataAllDay[j].name))
                    sum += dataAllDay[j].count!!.toInt()
                    Colors.add(intColors[dataAllDay[j].type!!])
                }
                ChartsUtils.setPieChart(requireContext(), v.findViewById(R.id.pieChart), pieDatas, "", false, sum.toString() + "\n总异常数", Colors)
                v.findViewById<TextView>(R.id.tvAbnormalEvent).setText("时间选择：00:00-24:00")
            }

        })

        initListener()
    }

    fun initData() {
        // Each response replaces all chart state; the lists are cleared first because the same
        // instances are refilled on every date change.
        homeNewModel.abnormalList.observe(viewLifecycleOwner
        ) {

            errorData.clear()
            errorX.clear()
            pieDatas.clear()
            Colors.clear()
            dataAllDay.clear()

            var bean = it
            // There are three cases. Null hourData clears both charts and hides the label. An
            // empty list does the same but still draws the day pie below. Otherwise the bars are
            // drawn from errorData and errorX.
            if (bean.hourData != null){
                requireView().findViewById<MyBarChart>(R.id.myBarChart).clear()
                if (bean.hourData!!.size > 0) {
                    requireView().findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.VISIBLE
                    for (i in 0 until bean.hourData!!.size) {
                        errorData.add(bean.hourData!![i])
                        errorX.add(bean.hourData!![i].hour.toString())
                    }
                    // Bars are drawn from the copies in errorData and errorX, which the selection
                    // listener later indexes.
                    BarChartUtils1.setData(requireView().findViewById(R.id.myBarChart), errorData, errorX)
                } else {
                    requireView().findViewById<MyBarChart>(R.id.myBarChart).clear()
                    BarChartUtils1.initBarChart(requireView().findViewById(R.id.myBarChart))
                    requireView().findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")
                    requireView().findViewById<PieChart>(R.id.pieChart).clear()
                    requireView().findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
                    requireView().findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.GONE
                }
                val data = bean!!.data
                // data is read only when hourData is non-null, and it must then be non-null. When
                // it has items, the label is shown again even if the empty-hour branch hid it, and
                // the day pie is drawn and cached in dataAllDay for onNothingSelected.
                if (data!!.size > 0) {
                    requireView().findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.VISIBLE
                    dataAllDay.addAll(data)
                    // 一天单位,全部异常总数显示环形图
                    var sum = 0
                    val size = dataAllDay.size
                    for (j in 0 until size) {
                        pieDatas.add(PieEntry(dataAllDay[j].count!!.toFloat(), dataAllDay[j].name))
                        sum += dataAllDay[j].count!!.toInt()
                        Colors.add(intColors[dataAllDay[j].type!!])
                    }
                    // Uses the same centre text format as the hour pie: the sum of all type counts
                    // followed by 总异常数.
                    ChartsUtils.setPieChart(requireContext(), requireView().findViewById(R.id.pieChart), pieDatas, "", false, sum.toString() + "\n总异常数", Colors)
                    requireView().findViewById<TextView>(R.id.tvAbnormalEvent).setText("时间选择：00:00-24:00")
                }
            }else{
                requireView().findViewById<MyBarChart>(R.id.myBarChart).clear()
                BarChartUtils1.initBarChart(requireView().findViewById(R.id.myBarChart))
                requireView().findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")
                requireView().findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.GONE
                requireView().findViewById<PieChart>(R.id.pieChart).clear()
                requireView().findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")
            }
        }
        homeNewModel.abnormalNoteBean.observe(viewLifecycleOwner
        ) {
            dataList.clear()
            // The response must be non-null; the loop below titles each note with the type name at
            // the same index.
            var typeBean = it!!
            // NOTE and TYPE are paired by index, so ECG_ABNORMAL_NOTE needs at least as many items
            // as ECG_ABNORMAL_TYPE; without notes the list is empty. Each note takes its title from
            // the matching type's name.
            for (i in if (typeBean.ECG_ABNORMAL_NOTE == null) IntRange.EMPTY else typeBean.ECG_ABNORMAL_TYPE!!.indices){
                typeBean.ECG_ABNORMAL_NOTE!![i].title = typeBean.ECG_ABNORMAL_TYPE!![i].name
                dataList.add(typeBean.ECG_ABNORMAL_NOTE!![i])
            }
            // The list is replaced as a whole on each update.
            unusuallyAdapter.replaceData(dataList)
        }
        // Today's date is set and fetched before the note request, so the charts load without any
        // calendar interaction.
        date = NowTimeUtils.getToday()
        getData()
        // Asks for both dictionary groups in one request; the abnormalNoteBean observer pairs them
        // by index.
        var bean = TypeBean("ECG_ABNORMAL_NOTE,ECG_ABNORMAL_TYPE")
        homeNewModel.getBanormalList(bean)
    }

    /**
     * Needs the view, so it runs after initData at the end of onViewCreated.
     */
    private fun initListener() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).adapter = unusuallyAdapter

        unusuallyAdapter.setOnItemClickListener { adapter, view, position ->
            var bean: AbnormalNoteBean = adapter.getItem(position) as AbnormalNoteBean
            // Tapping a note opens a dialog with its title, which comes from the type name, and
            // its name; both must be non-null.
            BloodPressureDescDialog.newInstance(bean.title!!, bean.name!!).show(childFragmentManager)
        }

    }

    /**
     * Presets the date dialog with the calendar view's selected day. Any exception while reading
     * the calendar or showing the dialog is printed, and the click is ignored.
     */
    override fun onCalendarButtonClick() {
        try {
            val day = requireView().findViewById<CalendarView>(R.id.calendarView).getSelectedCalendar().getDay()
            val month = requireView().findViewById<CalendarView>(R.id.calendarView).getSelectedCalendar().getMonth()
            val year = requireView().findViewById<CalendarView>(R.id.calendarView).getSelectedCalendar().getYear()
            CalendarWithDateDialog.newInstance(object : OnCalendarDaySelectedListener {
                override fun onSelected(selectedYear: Int, selectedMonth: Int, selectedDay: Int, isDoneClick: Boolean) {
                    // Only a confirmed choice changes the date; other callbacks leave the calendar
                    // and the data alone.
                    if (!isDoneClick) return
                    // Moves the calendar view to the picked day first, so it matches the data
                    // fetched below.
                    setCalendarDate(selectedYear, selectedMonth, selectedDay)
                    val curYear = selectedYear.toString()
                    var curMonth: String = if (selectedMonth < 10) {
                        "0$selectedMonth"
                    } else selectedMonth.toString()
                    var curDay: String = if (selectedDay < 10) {
                        "0$selectedDay"
                    } else selectedDay.toString()
                    // Month and day are zero-padded, so month 3 and day 7 become "03" and "07" in
                    // the year-month-day string stored in date.
                    date = "$curYear-$curMonth-$curDay"

                    getData()
                    println("DetailSleepFragment OnCalendarDaySelectedListener year:" + selectedYear + ",month:" + selectedMonth + ",day:" + selectedDay + ",")
                }
            }, year,month,day).show(requireActivity().supportFragmentManager, "CalendarWithDateDialog")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failures from the calendar are printed and swallowed, so getData still runs after a failed
     * scroll.
     */
    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        try {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year, month, day)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the current date and patient id. Nothing is returned here; the result reaches the
     * charts only through the abnormalList observer registered in initData.
     */
    fun getData() {
        var req = AbmormalReq()
        req.createDate = date
        req.createBy = currentPatientId
        homeNewModel.getBbnormal(req)
    }


}
