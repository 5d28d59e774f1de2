/*
 * Shows a patient's abnormal events for one day as an hourly bar chart, a pie chart of event types
 * and a horizontal list of notes. A calendar tap or the date dialog sets `date` and calls getData,
 * which asks HomeNewModel for that day. The abnormalList observer then refills the shared lists
 * errorData, errorX and dataAllDay and redraws both charts. Selecting a bar redraws the pie from
 * that hour's items, and clearing the selection redraws it from dataAllDay. pieDatas and Colors
 * are always cleared and refilled together, so entry i is drawn with color i.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.activity.home.AbmormalReq
import com.yx.yunxhs.newbiz.activity.home.AbnormalNoteBean
import com.yx.yunxhs.newbiz.activity.home.HourDataItem
import com.yx.yunxhs.newbiz.activity.home.hourDataBean
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.healthfragment.adapter.UnusuallyAdapter
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import com.yx.yunxhs.newbiz.utils.BarChartUtils1
import com.yx.yunxhs.newbiz.utils.ChartsUtils
import com.yx.yunxhs.newbiz.widgets.MyRecyclerView

class HomeNewUnusuallyEventsActivity : BaseActivity(), OnCalendarButtonClickListener {
    /**
     * Supplies the two LiveData streams observed in initData: abnormalList feeds the charts and
     * abnormalNoteBean feeds the note list.
     */
    val homeNewModel by viewModels<HomeNewModel>()
    private val unusuallyAdapter by lazy { UnusuallyAdapter() }

    /**
     * errorData and errorX are index-aligned: errorX[i] is the hour of errorData[i] as a string,
     * and bar selection reads both at the same index.
     */
    var errorData = ArrayList<hourDataBean>()
    var errorX = ArrayList<String>()
    /**
     * Shared by all three pie redraws, each of which clears it before adding one color per pie
     * entry.
     */
    var Colors = ArrayList<Int>()
    val pieDatas = ArrayList<PieEntry>()
    /**
     * Kept after each response so onNothingSelected can rebuild the whole-day pie without a new
     * request.
     */
    val dataAllDay = ArrayList<HourDataItem>()//异常总数
    var dataList = ArrayList<AbnormalNoteBean>() //异常提示
    /**
     * Sent as createBy in every request; stays null if the intent has no "patientId" extra.
     */
    var currentPatientId: String? = null
    var date: String? = null
    /**
     * Indexed by each item's type, so types must lie in 0..15 or the lookup throws.
     */
    val intColors =
        intArrayOf(
            Color.parseColor("#00c586"), Color.parseColor("#5370C6"), Color.parseColor("#91CC75"),
            Color.parseColor("#FAC758"), Color.parseColor("#EE6766"), Color.parseColor("#73C0DE"),
            Color.parseColor("#3BA271"), Color.parseColor("#FC8452"), Color.parseColor("#9960B4"),
            Color.parseColor("#E97CCC"), Color.parseColor("#805605"), Color.parseColor("#F1A976"),
            Color.parseColor("#83E0DA"), Color.parseColor("#00C586"), Color.parseColor("#FFA504"),
            Color.parseColor("#FD4C5B")
        )


    /**
     * patientId is read before initData so that the first getData already carries it, and the
     * chart listeners are attached before any data arrives.
     */
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {}
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    LogUtils.i(">>>>>>>>>>>")
                    // Only user taps start a new request.
                    if (!isClick) return
                    date = NowTimeUtils.getDay(calendar?.time)
                    getData()
                }
            })
        BarChartUtils1.initBarChart(findViewById<MyBarChart>(R.id.myBarChart))
        findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")
        findViewById<MyBarChart>(R.id.myBarChart).setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            // Runs when the bar selection is cleared: it redraws the whole-day pie from
            // dataAllDay, with the total of all counts in the centre.
            override fun onNothingSelected() {
                Colors.clear()
                pieDatas.clear()
                var total = 0
                dataAllDay.forEach {
                    pieDatas.add(
                        PieEntry(
                            it.count!!.toFloat(),
                            it.name
                        )
                    )
                    total += it.count!!.toInt()
                    // A null type throws here, as does a null count above.
                    Colors.add(intColors[it.type!!])
                }

                ChartsUtils.setPieChart(
                    mActivity,
                    findViewById<PieChart>(R.id.pieChart),
                    pieDatas,
                    "",
                    false,
                    "${total}\n总异常数",
                    Colors
                )
                // Resets the range label to the full day to match the whole-day pie.
                findViewById<TextView>(R.id.tvAbnormalEvent).text = "时间选择：00:00-24:00"

            }

            // Redraws the pie from the items of the selected hour only.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                pieDatas.clear()
                Colors.clear()
                LogUtils.i(">>>>>>>>>${e?.x} positopn${h?.dataSetIndex}")
                // The code treats x as a 1-based bar position, so x = 3 reads errorData[2]; an x
                // past the list size leaves the lists cleared and returns.
                if (e?.x!!.toInt() > errorData.size) {
                    return
                }
                val index = e.x.toInt() - 1
                val datas = errorData[index].data
                // The hour becomes a one-hour range, e.g. "9" gives start 9 and end 10, shown as
                // "09:00-10:00"; "23" gives "23:00-24:00".
                val start = errorX[index].toInt()
                val end = errorX[index].toInt() + 1
                val startText = if (start < 10) "0$start" else start.toString()
                val endText = if (end < 10) "0$end" else end.toString()
                findViewById<TextView>(R.id.tvAbnormalEvent).text = "时间选择：$startText:00-$endText:00"
                // If the hour has no item list, the pie is not redrawn and keeps its previous
                // content, even though pieDatas and Colors are now empty.
                datas?.let { it ->
                    var total = 0
                    it.forEach {
                        total += it.count!!.toInt()
                        pieDatas.add(PieEntry(it.count!!.toFloat(), it.name))
                        Colors.add(intColors[it.type!!])
                    }
                    ChartsUtils.setPieChart(
                        mActivity,
                        findViewById<PieChart>(R.id.pieChart),
                        pieDatas,
                        "",
                        false,
                        "${total}\n总异常数",
                        Colors
                    )
                }


            }
        })
        initData()
    }

    override fun getLayoutId(): Int = R.layout.activity_community_unusually

    /**
     * Sets up the back button and the note list, which scrolls horizontally.
     */
    private fun initListener() {
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { finish() }
        val ms = LinearLayoutManager(this)
        ms.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<MyRecyclerView>(R.id.recyclerview).layoutManager = ms
        findViewById<MyRecyclerView>(R.id.recyclerview).adapter = unusuallyAdapter
        // Tapping a note opens a dialog with its title and name; both must be non-null.
        unusuallyAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as AbnormalNoteBean).let {
                BloodPressureDescDialog.newInstance(it.title!!, it.name!!).show(supportFragmentManager)
            }
        }
    }

    fun initData() {
        // Every response first empties all shared lists, so data from an earlier date never
        // carries over.
        homeNewModel.abnormalList.observe(this, Observer { it ->
            errorData.clear()
            errorX.clear()
            pieDatas.clear()
            Colors.clear()
            dataAllDay.clear()
            // A null hourData falls through to the run block below, which blanks both charts and
            // hides the label.
            it.hourData?.let { errors ->
                findViewById<MyBarChart>(R.id.myBarChart).clear()

                // With hours present the bar chart gets one bar per hour entry; with none, both
                // charts are cleared and show the no-data text.
                if (errors.size > 0) {
                    findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.VISIBLE
                    for (i in 0 until errors.size) {
                        errorData.add(errors[i])
                        errorX.add(errors[i].hour.toString())
                    }
                    BarChartUtils1.setData(
                        findViewById<MyBarChart>(R.id.myBarChart),
                        errorData,
                        errorX
                    )
                } else {
                    findViewById<MyBarChart>(R.id.myBarChart).clear()
                    BarChartUtils1.initBarChart(findViewById<MyBarChart>(R.id.myBarChart))
                    findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")

                    findViewById<PieChart>(R.id.pieChart).clear()
                    findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")

                    findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.GONE
                }
                var total = 0
                // The whole-day pie is drawn only when data is non-empty, and the label is shown
                // again even if there were no hourly entries.
                if (it.data?.size!! > 0)
                {
                    findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.VISIBLE
                    // Copied into dataAllDay so the whole-day view can be rebuilt later in
                    // onNothingSelected.
                    dataAllDay.addAll(it.data!!)
                    dataAllDay.forEach {

                        pieDatas.add(
                            PieEntry(
                                it.count!!.toFloat(),
                                it.name
                            )
                        )
                        total += it.count!!.toInt()
                        Colors.add(intColors[it.type!!])
                    }
                    ChartsUtils.setPieChart(
                        this@HomeNewUnusuallyEventsActivity,
                        findViewById<PieChart>(R.id.pieChart),
                        pieDatas,
                        "",
                        false,
                        "${total}\n总异常数",
                        Colors
                    )
                    // The label again shows the full day, since no bar is selected after a reload.
                    findViewById<TextView>(R.id.tvAbnormalEvent).text = "时间选择：00:00-24:00"

                }
            } ?: run {
                findViewById<MyBarChart>(R.id.myBarChart).clear()
                BarChartUtils1.initBarChart(findViewById<MyBarChart>(R.id.myBarChart))
                findViewById<MyBarChart>(R.id.myBarChart).setNoDataText("暂无数据")

                findViewById<TextView>(R.id.tvAbnormalEvent).visibility = View.GONE

                findViewById<PieChart>(R.id.pieChart).clear()
                findViewById<PieChart>(R.id.pieChart).setNoDataText("暂无数据")


            }
        })
        homeNewModel.abnormalNoteBean.observe(this, Observer {
            dataList.clear()
            // ECG_ABNORMAL_TYPE must be present, while a missing ECG_ABNORMAL_NOTE leaves the list
            // empty.
            val listNote = it.ECG_ABNORMAL_NOTE
            val listType = it.ECG_ABNORMAL_TYPE!!
            // Notes and types are paired by position: note i gets the name of type i as its title.
            // listNote must have at least as many items as listType; without notes the list is empty.
            (if (listNote == null) IntRange.EMPTY else listType.indices).forEach { index ->
                val item = listNote!![index]
                item.title = listType[index].name
                dataList.add(item)
            }

            // Replaces the adapter's data with the rebuilt list, so earlier notes are not kept.
            unusuallyAdapter.replaceData(dataList)

        })
        // The first load is for today; the note lists are requested once, after that first day
        // request.
        date = NowTimeUtils.getToday()
        getData()

        // Asks for both note lists in one request, naming them in a comma-separated key string.
        homeNewModel.getBanormalList(TypeBean("ECG_ABNORMAL_NOTE,ECG_ABNORMAL_TYPE"))
    }



    /**
     * Opens the date dialog at the day currently selected in the calendar; any exception is
     * printed and ignored.
     */
    override fun onCalendarButtonClick() {
        try {
            val day = findViewById<CalendarView>(R.id.calendarView).selectedCalendar.day
            val month = findViewById<CalendarView>(R.id.calendarView).selectedCalendar.month
            val year = findViewById<CalendarView>(R.id.calendarView).selectedCalendar.year
            val dialog =
                CalendarWithDateDialog.newInstance(object : OnCalendarDaySelectedListener {
                    override fun onSelected(
                        year: Int,
                        month: Int,
                        day: Int,
                        isClick: Boolean,
                    ) {
                        // The dialog path moves the calendar and requests data itself, so it does
                        // not depend on the calendar's isClick check.
                        setCalendarDate(year, month, day)
                        // Single-digit values get a leading zero, e.g. month 3 and day 7 become
                        // "03" and "07" in the year-month-day string.
                        val m = if (month < 10) "0$month" else month.toString()
                        val d = if (day < 10) "0$day" else day.toString()
                        date = "$year-$m-$d"
                        getData()
                        // Debug output only; it does not affect the request.
                        println(
                            ("DetailSleepFragment OnCalendarDaySelectedListener "
                                    + "year:" + year + ","
                                    + "month:" + month + ","
                                    + "day:" + day + ","
                                    + ""))
                    }
                }, year, month, day)
            dialog.show(mActivity.supportFragmentManager, "CalendarWithDateDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new request from the current date and patientId each time; the result comes back
     * through the abnormalList observer, not as a return value.
     */
    fun getData() {
        val item = AbmormalReq()
        item.createDate = date
        item.createBy = currentPatientId
        homeNewModel.getBbnormal(item)
    }

    /**
     * Scrolls the calendar to the picked day; failures are printed and otherwise ignored.
     */
    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        try {
            findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
                year,
                month,
                day
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
