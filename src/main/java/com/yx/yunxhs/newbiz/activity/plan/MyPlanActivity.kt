/*
 * Shows a month calendar of the user's plans with a list of the tasks for the selected day. The
 * plan data for a month is requested through PlanModel, and its LiveData result fills taskMap and
 * marks each planned date on the CalendarView. Month paging and day selection both rewrite
 * currentDate, a zero-padded "year-month-day" string. getData then filters taskMap by that string
 * into the adapter. Tapping a task opens MyTaskActivity only when currentDate is today or later.
 */
package com.yx.yunxhs.newbiz.activity.plan

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.plan.adapter.MyPlanAdapter
import com.yx.yunxhs.newbiz.activity.plan.data.PlanModel
import com.yx.yunxhs.newbiz.activity.plan.data.PlanTaskRes
import com.yx.yunxhs.newbiz.activity.plan.data.TaskItem
import com.yx.yunxhs.newbiz.utils.LogUtils
import java.util.ArrayList
import java.util.HashMap

class MyPlanActivity : BaseActivity() {
    //通过ViewModel获取PlanModel对象
    private val planModel by viewModels<PlanModel>()

    //创建adapter
    private val myCardAdapter: MyPlanAdapter by lazy { MyPlanAdapter() }

    //存放所有的任务数据
    var taskMap: HashMap<String, ArrayList<TaskItem>>? = hashMapOf()

    //当前日期
    var currentDate: String = NowTimeUtils.getToday()
    /**
     * Listeners, the observer and the RecyclerView are set up before initData sends the first plan
     * request, so the result has an adapter to fill.
     */
    override fun initOnCreate() {
        initListener()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        //日历年月改变监听
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                findViewById<TextView>(R.id.tvMonth).text = "${year}年${month}月"
                // Months below 10 get a leading zero: month 3 requests "year-03-15" and sets
                // currentDate to "year-03-01", matching the zero-padded keys that getData compares
                // against.
                if (month <= 9) {
                    planModel.getMyPlan("${year}-0${month}" + "-15")
                    currentDate = "${year}-0${month}-01"
                } else {
                    planModel.getMyPlan("${year}-${month}" + "-15")
                    currentDate = "${year}-${month}-01"
                }

            }

        })
        //日历日期选中监听
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Month and day are padded separately, so month 7, day 5 gives "year-07-05" and
                // month 11, day 12 gives "year-11-12"; taskMap keys must use this exact form for
                // getData to find them.
                if (calendar!!.month <= 9) {
                    if (calendar.day <= 9) {
                        currentDate = "${calendar.year}-0${calendar.month}-0${calendar.day}"
                    } else {
                        currentDate = "${calendar.year}-0${calendar.month}-${calendar.day}"
                    }


                } else {
                    if (calendar.day <= 9) {
                        currentDate = "${calendar.year}-${calendar.month}-0${calendar.day}"
                    } else {
                        currentDate = "${calendar.year}-${calendar.month}-${calendar.day}"
                    }

                }
                // Re-filters the already loaded taskMap for the new day without a new request.
                getData()
            }

        })
        // Sets the header for the current month before any month-change callback has fired.
        findViewById<TextView>(R.id.tvMonth).text = "${NowTimeUtils.getYear()}年${NowTimeUtils.getMonth()}月"
        findViewById<CalendarView>(R.id.calendarView).setSchemeColor(Color.parseColor("#FA6521"), Color.parseColor("#FA6521"), Color.parseColor("#FA6521"))
        //跳转到任务安排界面
        findViewById<ImageView>(R.id.ivRightTitle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MyPlanActivity, MyTaskActivity::class.java))
            }

        })
        //获取当月的计划
        planModel.getMyPlan(NowTimeUtils.getCurrent15())

    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        //观察数据变化
        planModel.planTask.observe(this@MyPlanActivity, object : Observer<PlanTaskRes> {
            // Each result replaces the whole task map rather than merging with earlier months. It
            // then marks the returned dates on the calendar and refreshes the list for
            // currentDate.
            override fun onChanged(value: PlanTaskRes) {
                taskMap?.clear()
                val dates: List<String>? = value.dates
                value.taskMap?.let {
                    taskMap?.putAll(it)
                }
                dates?.let {
                    var map: HashMap<String, Calendar> = hashMapOf()
                    it.forEach { date ->
                        val split: List<String> = date.split("-")
                        // The map key is the Calendar's own toString form, built from a second
                        // Calendar with the same year, month, day and color as the value.
                        map.put(
                            getSchemeCalendar(
                                Integer.parseInt(split[0]),
                                Integer.parseInt(split[1]),
                                Integer.parseInt(split[2]), Color.parseColor("#FA6521"), ""
                            ).toString(), getSchemeCalendar(
                                Integer.parseInt(split[0]),
                                Integer.parseInt(split[1]),
                                Integer.parseInt(split[2]), Color.parseColor("#FA6521"), ""
                            )
                        )
                    }
                    // Adds the new marks through addSchemeDate, so dates marked by earlier results
                    // are not cleared here.
                    findViewById<CalendarView>(R.id.calendarView).addSchemeDate(map)
                }
                getData()
            }
        })
        myCardAdapter.setItemClickListener(object : MyPlanAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: TaskItem) {
                // Both dates are converted with getLongYYMMMDD and compared as longs; tapping a
                // task on a day before today does nothing.
                if (NowTimeUtils.getLongYYMMMDD(currentDate) >= NowTimeUtils.getLongYYMMMDD(
                        NowTimeUtils.getToday()
                    )
                ) {
                    startActivity(
                        Intent(this@MyPlanActivity, MyTaskActivity::class.java).putExtra(
                            "TaskItem",
                            item
                        )
                    )
                }
            }

        })
        //设置RecyclerView
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = myCardAdapter
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
    }

    /**
     * 根据选中的日子获取任务数据
     */
    fun getData() {
        // Collects the tasks whose key equals currentDate. HashMap keys are unique, so at most one
        // entry matches. With no match the adapter gets an empty list and the visible list clears.
        // If taskMap is null, the adapter is left unchanged.
        val list = ArrayList<TaskItem>()
        taskMap?.let {
            for (hashMap: Map.Entry<String, ArrayList<TaskItem>> in it.entries) {
                if (hashMap.key.equals(currentDate)) {
                    list.addAll(hashMap.value)
                    LogUtils.i("key111111111111" + hashMap.key + " " + currentDate + " " + list.size)
                }
            }
            myCardAdapter.replaceData(list)
        }

    }

    /**
     * 获取Calendar对象
     */
    fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        // Builds a detached Calendar carrying only year, month, day and scheme color and text; it
        // is used only as a mark passed to addSchemeDate.
        val calendar: Calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

    /**
     * Supplies the layout that BaseActivity inflates, which must contain every view id this class
     * looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_myplan
    }

}
