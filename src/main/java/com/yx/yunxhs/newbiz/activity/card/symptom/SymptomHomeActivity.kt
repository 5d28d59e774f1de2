/*
 * Shows one patient's symptom records for a single day. The user picks the day from the embedded
 * calendar or from a calendar dialog, and can delete records, open a description dialog for a
 * record, or go to the screen for recording a new symptom. Every date change writes date and
 * patientId into the shared symptomListReq and calls symptomModel.getMySymptomList. The
 * symptomList observer then refills arrayList and switches between the list and the empty view.
 * The record button is shown only when the chosen day matches the day, month and year of
 * currentData.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.calendar.OnCalendarDaySelectedListener
import com.yx.yunxhs.newbiz.activity.card.symptom.adapter.SymptomAdapter
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomListReq
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomModel
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import kotlinx.android.synthetic.main.activity_symptom_home.*

class SymptomHomeActivity : BaseActivity() {
    // Results of list requests arrive through its symptomList LiveData, which initData observes.
    private val symptomModel by viewModels<SymptomModel>()
    // Timestamp taken in initData and used as "today" by isCurrentMonth and both visibility
    // checks. Those checks use !!, so it must be set before any calendar callback fires.
    var currentData:Long? = null
    var currentPatientId:String? = null
    // One request object is reused for every load, so date and patientId are reassigned before
    // each call.
    var symptomListReq = SymptomListReq()
    // The adapter holds this same list instance, so the list is cleared and refilled in place
    // rather than replaced.
    var arrayList =  ArrayList<SymptomSearchListBean>()
    // Last requested date, reused when the list is reloaded after a delete.
    var date:String? =null

    override fun getLayoutId(): Int {
        return R.layout.activity_symptom_home
    }

    override fun initOnCreate() {
        // Read before initData so that the first request already carries the patient id.
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    private fun initData() {
        currentData  = System.currentTimeMillis()
        val adapter = SymptomAdapter(this,arrayList)
        val lManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = lManager
        recyclerview.adapter = adapter
        // Each emission clears the backing list first. A null or empty result hides the
        // RecyclerView and shows RlEmpty.
        symptomModel.symptomList.observe(this, Observer {
            arrayList.clear()
            if (it.isNullOrEmpty()||it.size<=0){
                recyclerview.visibility = View.GONE
                RlEmpty.visibility = View.VISIBLE
            }else {
                recyclerview.visibility = View.VISIBLE
                RlEmpty.visibility = View.GONE
                arrayList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
        // The first load is for today, before the user has picked any date.
        date= NowTimeUtils.getToday()
        symptomListReq.date = date
        symptomListReq.patientId = currentPatientId
        symptomModel.getMySymptomList(symptomListReq)
        adapter.setOnDeleteClickListener(object : SymptomAdapter.OnDeleteClickLister{
            override fun onDeleteClick(view: View?, position: Int) {
                // Inside the callback passed to deleteSymptom, the swipe menu is closed and the
                // list for the same date is requested again.
                symptomModel.deleteSymptom(arrayList[position]!!.id!!){
                    recyclerview!!.closeMenu()
                    symptomListReq.date = date
                    symptomListReq.patientId = currentPatientId
                    symptomModel.getMySymptomList(symptomListReq)
                }
            }
        })
        adapter.setOnItemClickListener { viewAdapter, v, position ->
            val bean = arrayList[position]!!
            // The record's name and definition are forced non-null for the dialog.
            BloodPressureDescDialog.newInstance(bean.name!!, bean.definition!!).show(supportFragmentManager)
        }
    }
    private fun initListener() {
        val currentCalendar = Calendar()
        flBack.setOnClickListener {
            this.finish()
        }

        flCalendar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // The dialog opens on whatever date the embedded calendar currently has
                    // selected.
                    val day = calendarView!!.selectedCalendar.day
                    val month = calendarView!!.selectedCalendar.month
                    val year =  calendarView!!.selectedCalendar.year
                    CalendarWithDateDialog.newInstance(object : OnCalendarDaySelectedListener {
                        override fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean) {
                            LogUtils.i(">>>>>>>>>>>>>"+year+" "+month + " " + day+" "+currentCalendar.day)
                            // Selections that are not clicks are ignored entirely, so the button
                            // visibility stays unchanged.
                            if (!isClick) return
                            val format = NowTimeUtils.getFormatDay(currentData!!)
                            // The record button is shown only when the chosen date equals
                            // today's date, taken from currentData.
                            if (day!=Integer.parseInt(format) || !isCurrentMonth(year, month)){
                                tvRecordSymptom!!.visibility = View.GONE
                            }else{
                                tvRecordSymptom!!.visibility = View.VISIBLE
                            }
                            if (!isClick) return
                            // Keeps the embedded calendar on the date chosen in the dialog.
                            setCalendarDate(year,month,day)
                            // Month and day are zero-padded, so month 3 and day 7 give
                            // "year-03-07".
                            val messageMonth = if (month < 10) "0" + month.toString() else month.toString()
                            val messageDay = if (day < 10) "0" + day.toString() else day.toString()

                            date = "$year-$messageMonth-$messageDay"
                            symptomListReq.date = date
                            symptomListReq.patientId = currentPatientId
                            symptomModel.getMySymptomList(symptomListReq)
                            println("DetailSleepFragment OnCalendarDaySelectedListener year:$year,month:$month,day:$day,")

                        }
                    }, year, month, day)
                        .show(supportFragmentManager, "CalendarWithDateDialog")
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        })

        // Unlike the dialog listener, this one updates the record button for every selection,
        // including non-click ones. It reloads the list only on clicks.
        calendarView!!.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                LogUtils.i(">>>>>>>>>>>>>"+calendar?.year+" "+calendar?.month + " " + calendar?.day+" "+currentCalendar.day)
                val format = NowTimeUtils.getFormatDay(currentData!!)
                if (calendar!!.day!=Integer.parseInt(format) || !isCurrentMonth(calendar.year, calendar.month)){
                    tvRecordSymptom!!.visibility = View.GONE
                }else{
                    tvRecordSymptom!!.visibility = View.VISIBLE
                }
                if (!isClick) return
                // Here the request date comes from NowTimeUtils.getDay, not from the manual
                // padding used in the dialog path.
                date = NowTimeUtils.getDay(calendar?.time)
                symptomListReq.date = date
                symptomListReq.patientId = currentPatientId
                symptomModel.getMySymptomList(symptomListReq)
            }
        })

        tvRecordSymptom.setOnClickListener {
            // The patient id is passed on so that the new record belongs to the same patient.
            startActivity(Intent(this, SymptomSearchHomeActivity::class.java).putExtra("patientId",currentPatientId))
        }
    }

    // Any exception from scrollToCalendar is printed and swallowed, so a failed scroll does not
    // stop the list reload that follows.
    private fun setCalendarDate(year:Int, month:Int, day:Int){
        try {
            calendarView!!.scrollToCalendar(year, month, day)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    // The incoming month is 1-based, while java.util.Calendar.MONTH is 0-based, hence the +1. For
    // example, a currentData in March gives MONTH 2, which matches month 3.
    private fun isCurrentMonth(year:Int, month:Int): Boolean {
        val today = java.util.Calendar.getInstance()
        today.timeInMillis = currentData!!
        return year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
    }


}
