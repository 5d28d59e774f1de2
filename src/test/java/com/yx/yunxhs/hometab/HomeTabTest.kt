/*
 * Defines HomeTabRun, which extends HomeRun with tab(), small JSON, date and text helpers, and
 * bannerPage(). HomeTabTest uses them to check the home tab's summary, tips, plan and course
 * cards, and the day and week reports it opens. tab() logs the user in, applies the seed block to
 * that user's records on StandInBackend, opens the home screen, and returns the view of the
 * pager's first page, tag "f0". The records are therefore in place before HomeActivity first loads
 * the tab. Dates in the seeds come from day(n), which counts back from the real current date.
 */
package com.yx.yunxhs.hometab

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import com.yx.yunxhs.newbiz.activity.home.HighUnusuallyActivity
import com.yx.yunxhs.newbiz.activity.home.health.DayHealthActivity
import com.yx.yunxhs.newbiz.activity.home.health.ShareActivity
import com.yx.yunxhs.newbiz.activity.home.health.WeekHealthActivity
import com.yx.yunxhs.newbiz.activity.plan.MyPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.HomeArea
import standin.StandInBackend
import java.time.LocalDate

/** A user on the home tab, with records stored on the stand-in. */
abstract class HomeTabRun : HomeRun() {

    /** A logged-in user whose stored records [seed] fills, on the home tab. */
    fun tab(mobile: String, seed: StandInBackend.User.() -> Unit = {}): View {
        // Logs in first so the user exists in StandInBackend.users before the seed runs. home()
        // then logs the same mobile in again.
        loggedInUser(mobile)
        // users[mobile] is force-unwrapped, so this needs the login above to have created the
        // user.
        StandInBackend.users[mobile]!!.seed()
        val home = home(mobile)
        // Clears the activities recorded during setup, so nextIntent() and next() in the tests see
        // only what tab clicks open.
        shadowOf(app).clearNextStartedActivities()
        val tab = home.supportFragmentManager.findFragmentByTag("f0") as Fragment
        // The tab's view is only returned once its fragment is resumed.
        idleUntil { tab.isResumed }
        return tab.requireView()
    }

    /**
     * Gson's parseString accepts the single quotes and unquoted keys the tests use.
     */
    fun rec(json: String): JsonObject = JsonParser.parseString(json).asJsonObject
    /**
     * An ISO yyyy-MM-dd string n days before the current date, so day(1) is yesterday. It does not
     * read HomeArea.today.
     */
    fun day(n: Long) = LocalDate.now().minusDays(n).toString()
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The banner's page [position] (the pager adds them in order). */
    fun bannerPage(view: View, position: Int): View {
        // The banner wraps its ViewPager somewhere inside, so find() searches the banner's view
        // tree for it.
        val pager = view.findViewById<ViewGroup>(R.id.mMZBanner).let { find(it) { v -> v is ViewPager } } as ViewPager
        return (pager.getChildAt(position) as View).findViewById(R.id.image)
    }
}

/** The home tab: its summary of the last report, tips, plan and courses, and the reports it opens. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : HomeTabRun() {

    @Test
    fun theTabShowsYesterdaysSummaryTipsPlanAndCourses() {
        // Each dictionary maps an ECG event kind code to a label, or to a note.
        StandInBackend.dicts["ECG_ABNORMAL_TYPE"] = listOf("11" to "停博", "15" to "房颤")
        StandInBackend.dicts["ECG_ABNORMAL_NOTE"] = listOf("11" to "心脏停搏超过2秒", "15" to "心律绝对不齐")
        HomeArea.courses += listOf(rec("{id:'c1',title:'低盐饮食',flagVideo:1,recommend:true}"), rec("{id:'c2',title:'规律运动',flagVideo:0,recommend:true}"))
        val view = tab("13800000101") {
            // Two readings yesterday, both at or above 140/90, give "2次" check-ins and the blood
            // pressure warning below.
            records("bloodPressure") += listOf(rec("{date:'${day(1)}',high:150,low:95}"), rec("{date:'${day(1)}',high:140,low:91}"))
            val hour = 3_600_000L
            // Events at 30, 20 and 10 hours ago. Only kinds 15 and 11 have dictionary entries, and
            // the tip below counts 2 of the 3 events.
            records("ecgEvent") += listOf(rec("{kind:'15',time:${System.currentTimeMillis() - 30 * hour}}"),
                rec("{kind:'11',time:${System.currentTimeMillis() - 20 * hour}}"), rec("{kind:'3',time:${System.currentTimeMillis() - 10 * hour}}"))
        }
        idleUntil { view.text(R.id.tvLeftName).isNotEmpty() && view.text(R.id.tvPlanContent).isNotEmpty() }
        assertEquals("昨天您完成了2次健康打卡。血压高于140/90 mmHg，请遵医嘱控制血压", view.text(R.id.tvSuggest))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvDetail).visibility)
        // No other user has records, so the user ranks above everyone.
        assertEquals("您昨天任务完成的不错哦，超过了所有人，请继续保持，坚持每天健康打卡！", view.text(R.id.tvSummary))
        assertEquals("今日需完成1项打卡任务", view.text(R.id.tvPlanContent))
        assertEquals("去打卡", view.text(R.id.tvGotoCard))
        assertEquals("低盐饮食" to "规律运动", view.text(R.id.tvLeftName) to view.text(R.id.tvRightName))
        // the home tab's button is the selected one
        val bar = view.rootView
        assertTrue(bar.findViewById<View>(R.id.ivHome).isSelected && !bar.findViewById<View>(R.id.ivHealth).isSelected)
        // 0xFF00C586 is an ARGB colour and toInt() gives the signed int that currentTextColor
        // returns.
        assertEquals(0xFF00C586.toInt(), bar.findViewById<TextView>(R.id.tvHome).currentTextColor)
        // the check-in button opens today's cards; the doctors' tip the doctor list
        view.findViewById<View>(R.id.tvGotoCard).performClick()
        // The check-in button's intent carries the user's id as patientId.
        assertEquals(StandInBackend.users["13800000101"]!!.id, nextIntent().getStringExtra("patientId"))
        val flipper = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        assertEquals("您还没有签约医生，去看看", (flipper.getChildAt(1) as View).text(R.id.tvFlipper))
        (flipper.getChildAt(1) as View).findViewById<View>(R.id.tvGotoDetail).performClick()
        assertEquals(HealthDoctorAllActivity::class.java.name to StandInBackend.users["13800000101"]!!.id,
            nextIntent().let { it.component!!.className to it.getStringExtra("patientId") })
        // the tip of the high-risk ECG events opens their list, newest first
        assertEquals("您有2条高危心电异常，请及时查看", (flipper.getChildAt(0) as View).text(R.id.tvFlipper))
        (flipper.getChildAt(0) as View).findViewById<View>(R.id.tvGotoDetail).performClick()
        val list = next<HighUnusuallyActivity>().findViewById<RecyclerView>(R.id.rvHealthEcgEvents)
        // the events and the notes' dictionary come in answers of their own
        idleUntil { list.childCount == 2 && (list.context as Activity).text(R.id.tvLeftDesc).isNotEmpty() }
        // Newest first: kind 11, from 20 hours ago, comes before kind 15, from 30 hours ago.
        assertEquals(listOf("停博", "房颤"), (0..1).map { (list.getChildAt(it) as View).text(R.id.tvName) })
        assertEquals("心律绝对不齐", (list.context as Activity).text(R.id.tvLeftDesc))
    }

    @Test
    fun theDayReportShowsYesterdayAgainstTheDayBeforeAndShares() {
        val view = tab("13800000102") {
            // Yesterday's reading is 120/80 and the day before's 130/85.
            records("bloodPressure") += listOf(rec("{date:'${day(1)}',high:120,low:80}"), rec("{date:'${day(2)}',high:130,low:85}"))
            // Type 1 is shown as the fasting value and type 3 as the after-meal value.
            records("bloodSugar") += listOf(rec("{date:'${day(1)}',type:1,value:6.1}"), rec("{date:'${day(1)}',type:3,value:12.0}"))
        }
        idleUntil { view.findViewById<View>(R.id.tvDetail).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.tvDetail).performClick()
        val report = next<DayHealthActivity>()
        assertEquals(day(1).replace("-", "."), report.text(R.id.tvTime))
        assertEquals("120/80 mmHg", report.text(R.id.tvBloodPressure))
        // The differences against the day before: 130 − 120 = 10 and 85 − 80 = 5.
        assertEquals("10" to "/5", report.text(R.id.tvHighBloodPressure) to report.text(R.id.tvLowBloodPressure))
        assertEquals("6.1 mmol/L" to "12.0 mmol/L", report.text(R.id.tvBloodSuggerKong) to report.text(R.id.tvBloodSuggerDinner))
        // The after-meal 12.0 is above 11.1, which triggers this advice.
        assertEquals("血糖高于11.1 mmol/L，请注意饮食并遵医嘱用药", report.text(R.id.tvSuggestDinner))
        report.findViewById<View>(R.id.tvSubmit).performClick()
        val share = next<ShareActivity>()
        assertEquals("血压120/80 mmHg血糖(空腹)6.1 mmol/L血糖(餐后)12.0 mmol/L", share.text(R.id.tvShare))
        // 3 check-ins yesterday: one blood pressure reading and two blood sugar readings.
        assertEquals("Wang" to "3", share.text(R.id.tvUserName) to share.text(R.id.tvCompleteCount))
    }

    @Test
    fun onMondayTheWeekReportCoversTheWeekBefore() {
        val monday = LocalDate.of(2026, 12, 21)
        // Fixes the app's today to a Monday so the week report is predictable.
        HomeArea.today = { monday }
        val view = tab("13800000103") {
            // The first two readings fall in the Monday-to-Sunday week before the set Monday. The
            // third, eleven days before it, falls outside.
            records("bloodPressure") += listOf(rec("{date:'2026-12-15',high:150,low:90}"), rec("{date:'2026-12-20',high:120,low:80}"),
                rec("{date:'2026-12-10',high:160,low:100}"))
        }
        idleUntil { view.findViewById<View>(R.id.tvDetail).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.tvDetail).performClick()
        val report = next<WeekHealthActivity>()
        assertEquals("2026.12.14-2026.12.20", report.text(R.id.tvTime))
        // The average of the two readings in the week: (150 + 120) / 2 = 135 and (90 + 80) / 2 =
        // 85.
        assertEquals("135/85 mmHg" to "50%", report.text(R.id.tvBloodPressure) to report.text(R.id.tvScore))
    }

    @Test
    fun theSummaryRanksTheUserAmongOthersAndWithoutRecordsInvitesAPlan() {
        listOf("13800000105" to 1, "13800000106" to 3).forEach { (mobile, n) ->
            loggedInUser(mobile)
            // Other users with 1 and 3 weight check-ins yesterday.
            repeat(n) { StandInBackend.users[mobile]!!.records("weight") += rec("{date:'${day(1)}',weight:70}") }
        }
        // checked in yesterday and today: ranked among the others, nothing left for today
        val view = tab("13800000104") { (1L downTo 0L).forEach { d -> repeat(2) { records("weight") += rec("{date:'${day(d)}',weight:71}") } } }
        idleUntil { view.text(R.id.tvSummary).isNotEmpty() }
        // With 2 check-ins, the user beats the user with 1 but not the one with 3: 1 of 2 others,
        // 50%.
        assertEquals("您昨天任务完成的不错哦，超过了50%的人，请继续保持，坚持每天健康打卡！", view.text(R.id.tvSummary))
        // Today's check-ins are done, so the plan card offers to make a plan instead.
        assertEquals("订阅专属的健康管家，提供给您" to "去制定计划", view.text(R.id.tvPlanContent) to view.text(R.id.tvGotoCard))
        view.findViewById<View>(R.id.tvGotoCard).performClick()
        assertEquals(MyPlanActivity::class.java.name, nextIntent().component!!.className)
        // Closes the first home screen before opening a second user's tab in the same test.
        leave()

        // no check-in yet: no report to open
        val empty = tab("13800000107")
        idleUntil { empty.text(R.id.tvSuggest).isNotEmpty() }
        assertEquals("路漫漫，健康不可怠慢，赶紧动起来吧！科学管理，开启您的健康打卡之旅！", empty.text(R.id.tvSuggest))
        // A user with no check-ins gets no report link.
        assertEquals(View.GONE, empty.findViewById<View>(R.id.tvDetail).visibility)
    }
}
