package com.yx.yunxhs.health

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.PieChart
import com.haibin.calendarview.CalendarView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.health.ecg.UnusualEcgDetailActivity
import com.yx.yunxhs.biz.home.events.HomeUnusuallyEventsActivity
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.common.widgets.calendar.CalendarWithDateDialog
import com.yx.yunxhs.common.widgets.dialog.NormalBottomMultiSelectDialog
import com.yx.yunxhs.newbiz.fragment.HealthEcgFragment
import com.yx.yunxhs.newbiz.healthfragment.HealthNewHrvFragment
import com.yx.yunxhs.newbiz.healthfragment.HomeNewUnusuallyEventsFragment
import com.yx.yunxhs.newbiz.utils.AppDictInfo
import devices.EcgPatch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend
import java.io.File
import java.util.Calendar
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class EcgEventsTest : HealthRun() {

    /** A recording exported earlier (a minute per rate), uploaded through the app's ECG repository. */
    private fun uploaded(start: Calendar, vararg bpm: Int) {
        // Each rate becomes sixty seconds of samples, and every sample is written as "value,0,0|"
        // in order, so the rates 125, 75, 125 make three back-to-back minutes.
        val text = bpm.flatMap { EcgPatch.heartbeat(it, 60.0) }.joinToString("") { "$it,0,0|" }
        // The start time reaches the repository only through this file name, in milliseconds; the
        // zip entry repeats the name with ".txt".
        val zip = File(app.cacheDir, "${start.timeInMillis}")
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("${zip.name}.txt")); it.write(text.toByteArray()) }
        runBlocking {
            // Awaited inside runBlocking so the upload has finished before the test opens any
            // screen that reads it.
            EcgDevicesRepository.getInstance().upDataECG(listOf(MultipartBody.Part.createFormData("file", zip.name,
                RequestBody.create(MediaType.parse("image/jpg"), zip)))).await()
        }
    }

    private fun CalendarView.tap(day: Calendar) {
        // Measured at 1080 wide so that width is known for the x position below.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
        // The cell index is the weekday offset of the month's first day plus the day number minus
        // one. Example: a month starting on a Wednesday (DAY_OF_WEEK 4) gives offset 3, so the
        // 10th is cell 3 + 9 = 12, in row 1 at column 5.
        val cell = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1
        // Centre of the cell's column: for cell 12, (5 + 0.5) × 1080 / 7 ≈ 849.
        val x = (cell % 7 + 0.5f) * width / 7
        // The cell's row plus one and a half rows, each 44 dp scaled by density; for cell 12 that
        // is 2.5 × 44 × density.
        val y = (cell / 7 + 1.5f) * 44 * resources.displayMetrics.density
        // A down and an up at the same point make the tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
    }

    @Test
    fun theEventsOfADayShowPerHourAndTheCalendarPicksAnotherDay() {
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0) }
        // Yesterday, or tomorrow when today is the 1st, so the other day stays in today's month;
        // at 15:00 its events fall in another hour than today's.
        val other = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) > 1) -1 else 1); set(Calendar.HOUR_OF_DAY, 15) }
        val tab = healthTab("13800000931") {
            StandInBackend.dicts["ECG_ABNORMAL_TYPE"] = listOf("1" to "心动过速", "2" to "心动过缓", "3" to "心律不齐")
            StandInBackend.dicts["ECG_ABNORMAL_NOTE"] = listOf("1" to "心率超过 100 次/分", "2" to "心率低于 60 次/分", "3" to "心跳间期不规则")
        }
        // Two fast minutes around a normal one; the test expects 12 tachycardia events, all in
        // hour 9.
        uploaded(today, 125, 75, 125)
        // One slow minute, expected as 6 bradycardia events in hour 15.
        uploaded(other, 50)
        shadowOf(app).clearNextStartedActivities()
        tab.page<HealthEcgFragment>().requireView().findViewById<View>(R.id.tvGotoCurrent).performClick()
        val detail = next<HealthECGDetailActivity>()
        // Page 1 of the pager holds the events fragment; the wait below lasts until it is created.
        detail.findViewById<ViewPager2>(R.id.vpEcgDetail).currentItem = 1
        idleUntil { detail.supportFragmentManager.fragments.any { it is HomeNewUnusuallyEventsFragment && it.view != null } }
        val events = detail.supportFragmentManager.fragments.filterIsInstance<HomeNewUnusuallyEventsFragment>().single()
        val pie = events.requireView().findViewById<PieChart>(R.id.pieChart)
        // The pie's centre text starts with the day's event count, so it shows when the data has
        // loaded.
        idleUntil { pie.centerText?.startsWith("12") == true }
        assertEquals(listOf("9"), events.errorX)
        assertEquals(listOf("心动过速" to "12"), events.dataAllDay.map { it.name to it.count })
        // the calendar button opens the month; the user taps the other day
        detail.findViewById<View>(R.id.flCalendar).performClick()
        idleUntil { detail.supportFragmentManager.fragments.any { it is CalendarWithDateDialog && it.view != null } }
        detail.supportFragmentManager.fragments.filterIsInstance<CalendarWithDateDialog>().single()
            .requireView().findViewById<CalendarView>(R.id.calendarView).tap(other)
        // Tapping the other day reloads the same fragment, so the same pie and fields now show
        // that day's 6 events.
        idleUntil { pie.centerText?.startsWith("6") == true }
        assertEquals(listOf("15"), events.errorX)
        assertEquals(listOf("心动过缓" to "6"), events.dataAllDay.map { it.name to it.count })
        // the HRV page: the day's pressure and fatigue scores
        detail.findViewById<ViewPager2>(R.id.vpEcgDetail).currentItem = 2
        idleUntil { detail.supportFragmentManager.fragments.any { it is HealthNewHrvFragment && it.view != null } }
        val hrv = detail.supportFragmentManager.fragments.filterIsInstance<HealthNewHrvFragment>().single().requireView()
        idleUntil { hrv.findViewById<View>(R.id.rlData).visibility == View.VISIBLE }
        // Keeps the HRV records from 0 to 180,000 ms after today's 9:00, the three uploaded
        // minutes, and expects the scope text to read their lowest and highest pressure score.
        val scores = user.records("hrv").filter { it.get("time").asLong - today.timeInMillis in 0..180_000 }.map { it.get("pressure").asInt }
        assertEquals("${scores.minOrNull()}-${scores.maxOrNull()}", hrv.findViewById<TextView>(R.id.tvMentalPressureScope).text.toString())
    }

    @Test
    fun theMineTabListsTheDaysEventsByKindAndEachKindsTimes() {
        // a fresh install: the app has not loaded its dictionaries yet
        AppDictInfo.dictinfoRequest = false
        healthTab("13800000932") {
            StandInBackend.dicts["ECG_EXCEPTION_EXPLAIN"] = listOf("1" to "心动过速", "2" to "心动过缓", "3" to "心律不齐")
            StandInBackend.dicts["ECG_EXCEPTION_INFO"] = listOf("1" to "胸闷", "2" to "心悸", "3" to "头晕")
        }
        val nine = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // One fast minute then one slow minute, so the list holds two kinds in that order.
        uploaded(nine, 125, 50)
        home.findViewById<View>(R.id.flMine).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true && AppDictInfo.dictinfoRequest }
        shadowOf(app).clearNextStartedActivities()
        home.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<View>(R.id.ivBtnClock).performClick()
        val list = next<HomeUnusuallyEventsActivity>()
        val rows = { list.findViewById<RecyclerView>(R.id.rvEcgEvents).rows() }
        idleUntil { rows().size == 2 }
        assertEquals(listOf("心动过速", "心动过缓"), rows().map { it.findViewById<TextView>(R.id.textTitle).text.toString() })
        // Row 1 is the slow kind, whose detail page is expected to count 6 events.
        rows()[1].performClick()
        val kind = next<UnusualEcgDetailActivity>()
        idleUntil { kind.findViewById<TextView>(R.id.tvTimeValue).text.toString() == "6" }
        assertEquals("心动过缓", kind.findViewById<TextView>(R.id.tvEventName).text.toString())
        val events = kind.findViewById<RecyclerView>(R.id.rvEventsList)
        val times = events.rows().map { it.findViewById<TextView>(R.id.tvTime).text.toString() }
        // Six times 10 seconds apart in the second minute, on the upload's date: 09:01:00,
        // 09:01:10 and so on up to 09:01:50.
        assertEquals((0 until 6).map { "%tF 09:01:%02d".format(nine, it * 10) }, times)
        // the user notes two of the remark options on the first event
        events.rows()[0].findViewById<View>(R.id.tvItemContent).performClick()
        idleUntil { kind.supportFragmentManager.findFragmentByTag("NormalBottomSingleSelectDialog")?.view != null }
        // Found under the single-select tag, yet cast to the multi-select dialog, which this page
        // opens.
        val remarks = kind.supportFragmentManager.findFragmentByTag("NormalBottomSingleSelectDialog") as NormalBottomMultiSelectDialog
        val options = remarks.requireView().findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("胸闷", "心悸", "头晕"), options.rows().map { it.findViewById<TextView>(R.id.tv_item).text.toString() })
        // Two options are ticked before submitting; the event's note then reads them joined by a
        // comma in the order they were ticked.
        options.rows()[0].performClick()
        options.rows()[1].performClick()
        remarks.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil { events.rows()[0].findViewById<TextView>(R.id.tvUserDesc).text.toString() == "胸闷,心悸" }
    }
}
