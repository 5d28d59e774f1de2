/*
 * Lists the medication history of one patient for a chosen date, using data from MedicalModel. The
 * patient id is read from the launching intent once, then sent with the date on every request made
 * by getData_2. The result arrives through the myMedicineHistoryItem observer, which replaces the
 * adapter's list. The date in data is rewritten either by a tap on the inline calendar or by a
 * pick in a popup calendar, which calls back into onSelected, and each of these triggers a new
 * request.
 */
package com.yx.yunxhs.newbiz.activity.card.medical

import android.view.View
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MyMedicalHistoryListAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.card.medical.data.MeicineHistoryReq
import com.yx.yunxhs.newbiz.utils.ScreenUtils
import com.yx.yunxhs.newbiz.widgets.pop.PopupWindowUtils
import kotlinx.android.synthetic.main.activity_medical_history.*

class MyMedicalHistoryActivity: BaseActivity(), OnCalendarDaySelectedListener {


    private val medicalModel: MedicalModel by viewModels()
    // Is null when the intent has no "patientId" extra, and the request then goes out with a null
    // patient id.
    var currentPatientId: String? = null
    private val myMedicalListAdapter by lazy {
        MyMedicalHistoryListAdapter()
    }

    // Date sent with the history request; it starts from the current time and is replaced on each
    // user selection.
    var data: String = TimeUtil.getCurTimeByYYYYMM(System.currentTimeMillis())
    override fun getLayoutId(): Int {
        return R.layout.activity_medical_history
    }

    override fun initOnCreate() {
        // The id has to be read before initListener, because that method sends the first request,
        // and that request includes it.
        currentPatientId = intent.getStringExtra("patientId")
        initListener()

    }


    private fun initListener() {
        val linearLayoutManager = LinearLayoutManager(
            InnerAPI.context,
            RecyclerView.VERTICAL,
            false)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = myMedicalListAdapter
        ivBack.setOnClickListener {
            finish()
        }

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            // Only user taps cause a reload; selections with isClick false return early.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (!isClick) {
                    return
                }
                data = TimeUtil.getCurTimeByYYYYMM(calendar?.timeInMillis!!)
                getData_2()


            }
        })
        ivCalendar.setOnClickListener {
            val calendarView = calendarView
            val day = calendarView.selectedCalendar.day
            val month = calendarView.selectedCalendar.month
            val year = calendarView.selectedCalendar.year
            // A new popup helper is built on every tap and starts at the day selected in the
            // inline calendar.
            val popupWindowUtils = PopupWindowUtils()
            popupWindowUtils.setOnCalendarDaySelectedListener(this@MyMedicalHistoryActivity)
            val view: View = popupWindowUtils.getPopupWindowContentView(this@MyMedicalHistoryActivity)!!
            // Full screen width, wrap-content height (-2), focusable so it can be dismissed by
            // touching outside it.
            val mFilterPopupWindow = PopupWindow(view, ScreenUtils.getScreenWidth(this@MyMedicalHistoryActivity), -2, true)
            popupWindowUtils.initViewWithRoot(view, mFilterPopupWindow, year, month, day)
            // Anchored below clTop1 with an 80-pixel horizontal offset.
            mFilterPopupWindow.showAsDropDown(clTop1, 80, 0, 0 )

        }


        // The observer is attached before the first getData_2 call, and each response replaces the
        // whole list.
        medicalModel.myMedicineHistoryItem.observe(this, Observer {
            myMedicalListAdapter.replaceData(it)
        })

        getData_2()

    }

    // Both fields come from activity state at call time, so callers must update data before
    // calling this.
    fun getData_2(){
        medicalModel.MedicineHistory(MeicineHistoryReq().apply {
            date = data
            patientId = currentPatientId
        })

    }

    // Callback from the popup calendar; it syncs the inline calendar and then reloads for the
    // picked day.
    override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
        if (!isClick) {
            return
        }
        setCalendarDate(year, month, day)
        // Zero-pads each value below 10, so month 3 and day 7 become "03" and "07" in the joined
        // "year-month-day" string.
        val y = if (year < 10) "0$year" else "" + year
        val mon = if (month < 10) "0$month" else "" + month
        val d = if (day < 10) "0$day" else "" + day
        data = "$y-$mon-$d"
        getData_2()

    }

    private fun setCalendarDate(year: Int, month: Int, day: Int) {
        // Any exception from the scroll is printed and swallowed, so the reload in onSelected
        // still happens.
        try {
            calendarView.scrollToCalendar(year, month, day)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
