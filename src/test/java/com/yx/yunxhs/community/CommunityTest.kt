package com.yx.yunxhs.community

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.common.widgets.calendar.CalendarCommunityDialog
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.CommunityFragment
import com.yx.yunxhs.newbiz.activity.community.CommunityEasyCaptureActivity
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.community.HealthTrendsActivity
import com.yx.yunxhs.newbiz.fragment.community.ExpendFragment
import com.yx.yunxhs.newbiz.widgets.dialog.NormalBottomCommunityDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DoctorArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class CommunityTest : HomeRun() {

    /** Users with a profile under these names; their ids. */
    private fun users(vararg names: String) = names.mapIndexed { i, name ->
        val mobile = "1370000000$i"
        loggedInUser(mobile)
        StandInBackend.users[mobile]!!.apply { profile.addProperty("name", name) }
    }

    private fun communityTab(mobile: String): CommunityFragment {
        val home = home(mobile)
        // Clears earlier starts so that nextIntent() only sees activities the tab starts.
        shadowOf(app).clearNextStartedActivities()
        // The camera permission is granted before the tab opens, ahead of the scan flows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        home.findViewById<View>(R.id.flCommunity).performClick()
        // The tab's fragment is found under the tag f2 once it has resumed.
        idleUntil { home.supportFragmentManager.findFragmentByTag("f2")?.isResumed == true }
        return home.supportFragmentManager.findFragmentByTag("f2") as CommunityFragment
    }

    /** The texts of the views with [id] in a list's rows. */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).mapNotNull {
        // Rows that lack the view, or show it hidden, are skipped, so placeholder rows drop out.
        list.getChildAt(it).findViewById<TextView>(id)?.takeIf { v -> v.isShown }?.text?.toString()
    }

    /**
     * Names in the relatives strip at the top of the tab.
     */
    private fun strip(page: CommunityFragment) = rows(page.requireView().findViewById(R.id.recyclerviewFriends), R.id.tvName)

    private fun scan(text: String) {
        val capture = next<CommunityEasyCaptureActivity>()
        // Hands a QR result holding the text straight to the capture screen's callback in place of
        // a camera scan, then waits for that screen to close.
        capture.onScanResultCallback(Result(text, null, null, BarcodeFormat.QR_CODE))
        idleUntil { capture.isFinishing }
    }

    private fun familyOf(mobile: String, vararg members: StandInBackend.User) = members.forEach { m ->
        StandInBackend.users[mobile] ?: loggedInUser(mobile)
        StandInBackend.users[mobile]!!.records("family").add(JsonObject().apply { addProperty("id", "F${m.id}"); addProperty("patientId", m.id) })
    }

    @Test
    fun scanningTheirCodesAddsRelatives() {
        val (li, zhou) = users("Li Na", "Zhou Bo")
        val page = communityTab("13800000021")
        // With no relatives the empty image opens the scanner; once one is added, the scan icon
        // does.
        page.requireView().findViewById<View>(R.id.ivEmpty).performClick()
        scan(li.id)
        idleUntil { strip(page) == listOf("Li Na") }
        page.requireView().findViewById<View>(R.id.ivScan).performClick()
        scan(zhou.id)
        idleUntil { strip(page) == listOf("Li Na", "Zhou Bo") }
        // Relatives are stored in scan order.
        assertEquals(listOf(li.id, zhou.id), StandInBackend.users["13800000021"]!!.records("family").map { it.get("patientId").asString })
        // the placeholder after them opens the scan page again
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerviewFriends)
        // Child 2, after the two relatives, is the placeholder.
        list.getChildAt(2).performClick()
        assertEquals(CommunityEasyCaptureActivity::class.java.name, nextIntent().component!!.className)
    }

    @Test
    fun editingWithoutRelativesIsRefused() {
        val page = communityTab("13800000022")
        idleUntil { page.requireView().findViewById<View>(R.id.RlEmpty).isShown }
        page.requireView().findViewById<View>(R.id.tvEditor).performClick()
        // Without relatives the edit button shows a toast and opens no dialog.
        assertTrue(ShadowToast.showedToast("暂无亲友"))
        assertNull(page.childFragmentManager.findFragmentByTag("NormalBottomSingleSelectDialog"))
    }

    @Test
    fun editingRemovesTheChosenRelatives() {
        val (li, zhou, wu) = users("Li Na", "Zhou Bo", "Wu Fei")
        familyOf("13800000023", li, zhou, wu)
        val page = communityTab("13800000023")
        idleUntil { strip(page).size == 3 }
        page.requireView().findViewById<View>(R.id.tvEditor).performClick()
        idleUntil { page.childFragmentManager.findFragmentByTag("NormalBottomSingleSelectDialog") != null }
        val dialog = page.childFragmentManager.findFragmentByTag("NormalBottomSingleSelectDialog") as NormalBottomCommunityDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvList)
        idleUntil { rows(list, R.id.tvTitle).size == 3 }
        assertEquals(listOf("Li Na", "Zhou Bo", "Wu Fei"), rows(list, R.id.tvTitle))
        // Selects the first and third relatives, leaving the middle one unselected.
        list.getChildAt(0).performClick()
        list.getChildAt(2).performClick()
        idleUntil { true }
        assertTrue(list.getChildAt(2).findViewById<View>(R.id.ivSelect).isSelected)
        dialog.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting removes both selected relatives from the strip and from the owner's family
        // records.
        idleUntil { strip(page) == listOf("Zhou Bo") }
        assertEquals(listOf(zhou.id), StandInBackend.users["13800000023"]!!.records("family").map { it.get("patientId").asString })
    }

    @Test
    fun eachRelativeShowsTheirOwnSummaryAndDoctor() {
        val (li, zhou) = users("Sun Li", "Ma Jun")
        // Only the second relative has data: two sport records totalling 120 + 80.5 = 200.5, one
        // ECG event and a signed doctor.
        zhou.records("sport").add(JsonObject().apply { addProperty("calorie", 120) })
        zhou.records("sport").add(JsonObject().apply { addProperty("calorie", 80.5) })
        zhou.records("ecgEvent").add(JsonObject().apply { addProperty("time", System.currentTimeMillis()); addProperty("kind", "15") })
        DoctorArea.doctors.add(JsonObject().apply { addProperty("id", "D1"); addProperty("name", "Dr. Chen"); addProperty("remark", "Cardiology") })
        zhou.records("doctorSign").add(JsonObject().apply { addProperty("doctorId", "D1") })
        familyOf("13800000024", li, zhou)
        val page = communityTab("13800000024")
        val counts = { rows(page.requireView().findViewById(R.id.recyclerview), R.id.tvContent) }
        idleUntil { strip(page) == listOf("Sun Li", "Ma Jun") && counts().isNotEmpty() }
        // The first relative is shown at first and has no data, so the consumption row reads 0.0.
        assertEquals("运动消耗：0.0千卡", counts()[1])
        assertTrue(page.requireView().findViewById<View>(R.id.ClNoData).isShown)
        // Tapping the second relative in the strip reloads the summary for that relative.
        page.requireView().findViewById<RecyclerView>(R.id.recyclerviewFriends).getChildAt(1).performClick()
        idleUntil { counts()[1] == "运动消耗：200.5千卡" }
        assertEquals("心电异常（1次）", counts()[3])
        assertEquals("Dr. Chen", page.requireView().findViewById<TextView>(R.id.tvDoc).text.toString())
        assertEquals("Cardiology", page.requireView().findViewById<TextView>(R.id.tvDesc).text.toString())
        // With no blood-pressure records, the result line shows the empty text.
        assertEquals("暂无血压记录", page.requireView().findViewById<TextView>(R.id.tvReslut).text.toString())
        // the diet card opens the diet page of that relative
        page.requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(2).performClick()
        val diet = nextIntent()
        assertEquals(DietActivity::class.java.name to zhou.id, diet.component!!.className to diet.getStringExtra("patientId"))
    }

    @Test
    fun theFeedTabsAndTheirCalendar() {
        val (li) = users("Qian Yu")
        familyOf("13800000025", li)
        val page = communityTab("13800000025")
        idleUntil { strip(page) == listOf("Qian Yu") }
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tabCommunity)
        // There are four feed tabs, in this order.
        assertEquals(listOf("全部", "消耗", "异常", "打卡"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // on the first tab there is no calendar
        page.requireView().findViewById<View>(R.id.ivCalendar).performClick()
        idleUntil { true }
        // On the first tab the calendar icon opens nothing.
        assertNull(page.requireActivity().supportFragmentManager.findFragmentByTag("calendarDialog"))
        tabs.getTabAt(1)!!.select()
        val pager = page.requireView().findViewById<ViewPager2>(R.id.vpCommunity)
        // Tab 1's page is looked up under the tag f1 in the page's child fragment manager.
        idleUntil { page.childFragmentManager.findFragmentByTag("f1")?.isResumed == true }
        assertEquals(1, pager.currentItem)
        val expend = page.childFragmentManager.findFragmentByTag("f1") as ExpendFragment
        // The first row on this page carries the type label 异常.
        assertEquals("异常", rows(expend.requireView().findViewById(R.id.recyclerview), R.id.tvCommunityType).first())
        page.requireView().findViewById<View>(R.id.ivCalendar).performClick()
        idleUntil { page.requireActivity().supportFragmentManager.findFragmentByTag("calendarDialog") is CalendarCommunityDialog }
    }

    @Test
    fun theTrendsOfTheSelectedRelative() {
        val (li) = users("He Ping")
        // Three readings over two dates. The highs 140, 130 and 150 average 140. The lows sum to
        // 275, and 275 / 3 = 91.67 is shown as 91.
        for ((date, high, low) in listOf(Triple("2026-12-02", 140, 90), Triple("2026-12-01", 130, 85), Triple("2026-12-02", 150, 100))) {
            li.records("bloodPressure").add(JsonObject().apply { addProperty("date", date); addProperty("high", high); addProperty("low", low) })
        }
        familyOf("13800000026", li)
        val page = communityTab("13800000026")
        idleUntil { strip(page) == listOf("He Ping") }
        page.requireView().findViewById<View>(R.id.ivTrends).performClick()
        val intent = nextIntent()
        // The trends screen is started by hand from the captured intent, which carries the
        // relative's id.
        assertEquals(li.id, intent.getStringExtra("patientId"))
        val trends = start<HealthTrendsActivity>(intent)
        val summary = trends.findViewById<TextView>(R.id.tvBloodPressureBriefSummary)
        idleUntil { summary.text.isNotEmpty() }
        assertEquals("平均血压 140/91 mmHg（3次）", summary.text.toString())
        val chart = trends.findViewById<MyBarChart>(R.id.PressureTrendBarWeekChart)
        // The week chart has one entry per date, so three readings on two dates give 2.
        assertEquals(2, chart.data!!.getDataSetByIndex(0).entryCount)
    }
}
