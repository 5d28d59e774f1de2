/*
 * Drives the six-minute walk test through its screens under Robolectric against StandInBackend,
 * tapping views as a user would. Each test starts with atHome on a number of its own, and the
 * @Before step fills the backend dictionaries that the guide dialog and both rating scales read.
 * testPage opens the test page and waits for the repository's user info to reload. startTest then
 * answers the opening question, and next() picks up each activity that follows, in order. The
 * history, report and trend tests first save finished walks through walked, so those screens have
 * records to load.
 */
package com.yx.yunxhs.rehab

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminHistoryReportActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminReportDetailActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminStepOneActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminStepThreeActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminStepTwoActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.SixMinStepTrendActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.AddSixMinBean
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinRepository
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import com.yx.yunxhs.newbiz.dialog.SixMinRemindDialog
import com.yx.yunxhs.biz.services.step.StepUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class SixMinWalkTest : RehabRun() {

    /** The scales and the guide as the operator publishes them. */
    @Before
    fun publish() {
        // The guide text here is what answeringYesToTheAnginaQuestionStopsTheTest looks for in the
        // guide dialog.
        StandInBackend.dicts["WALK_GUIDE"] = listOf("1" to "在30米长的走廊上往返步行6分钟")
        // PRE fills the tiredness list and BORG the breath list. Rows show value then label, so
        // row 1 of PRE reads "11 轻松". Reports join a saved value to its label, so rpeAfter "13"
        // becomes "13,有点累".
        StandInBackend.dicts["PRE"] = listOf("7" to "非常轻松", "11" to "轻松",
            "13" to "有点累")
        StandInBackend.dicts["BORG"] = listOf("0" to "没有", "2" to "轻微",
            "3" to "中度")
    }

    /** The test's card opens the test's page as MyCardActivity does, once it has loaded. */
    private fun testPage(): HealthSixminExperimentActivity {
        // Captured before the page starts so the wait below can tell a fresh load from a value
        // left by an earlier page. The check is by reference, so any new object counts, even one
        // equal to the old.
        val loaded = SixMinRepository.instance.userInfoFlag.value
        val page = start<HealthSixminExperimentActivity>(android.content.Intent(app, HealthSixminExperimentActivity::class.java).putExtra("KEY_SIXMIN_TYPE", 1))
        // Both conditions must hold, so callers only tap once the page has content and the reload
        // has landed.
        idleUntil { SixMinRepository.instance.userInfoFlag.value !== loaded && page.content.isNotEmpty() }
        return page
    }

    /** The user starts the test and says no to the angina question. */
    private fun startTest(): HealthSixminExperimentActivity {
        val page = testPage()
        tap(page, R.id.tvStartTest)
        // The right button is the "no" answer. The left one, used in
        // answeringYesToTheAnginaQuestionStopsTheTest, stops the test with a toast instead.
        tap(dialog(page, NormalCenterDialog::class.java), R.id.tvBtnRight)
        return page
    }

    @Test
    fun theTestFirstAsksForTheHeightAndWeightTheProfileLacks() {
        atHome("13900000101")
        val user = StandInBackend.users["13900000101"]!!
        // With both removed the flow shows step one first, so step two later reads 2/3 rather than
        // the 1/2 seen when that page is skipped.
        user.profile.remove("height")
        user.profile.remove("weight")
        startTest()
        val one = next<HealthSixminStepOneActivity>()
        assertEquals(View.GONE, one.findViewById<View>(R.id.llSex).visibility)
        assertEquals(View.GONE, one.findViewById<View>(R.id.tvBirthDay).visibility)
        // Next is refused while no height has been chosen.
        assertEquals("身高不能为空", toastAfter { tap(one, R.id.tvNext) })
        tap(one, R.id.tvHigh)
        // The values asserted below, 170cm and 60.0, are what the two rulers hand back when
        // confirm closes them.
        confirm(one, RulerIntDialog::class.java)
        tap(one, R.id.tvWeight)
        confirm(one, RulerDialog::class.java)
        assertEquals("170cm", text(one, R.id.tvHigh))
        tap(one, R.id.tvNext)
        val two = next<HealthSixminStepTwoActivity>()
        // Reaching step two has written both values back to the profile: the height as an integer
        // string, the weight with one decimal.
        assertEquals("170", user.profile.get("height").asString)
        assertEquals("60.0", user.profile.get("weight").asString)
        assertEquals("2/3", text(two, R.id.tvStep) + text(two, R.id.tvStepAll))
    }

    @Test
    fun answeringYesToTheAnginaQuestionStopsTheTest() {
        atHome("13900000102")
        val page = testPage()
        tap(page, R.id.tvStartTest)
        assertEquals("当前不可进行试验，您过去一个月出现不稳定的心绞痛或缺血性心脏病",
            toastAfter { tap(dialog(page, NormalCenterDialog::class.java), R.id.tvBtnLeft) })
        tap(page, R.id.tvTestGuide)
        val guide = dialog(page, com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog::class.java)
        assertEquals(true, texts(guide.dialog!!.window!!.decorView).contains("在30米长的走廊上往返步行6分钟"))
        // Null means neither the refusal nor the guide opened another page.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun beforeTheWalkTheUserRatesTirednessAndBreathThenGivesThePressure() {
        atHome("13900000103")
        startTest()
        val two = next<HealthSixminStepTwoActivity>()
        assertEquals("1/2", text(two, R.id.tvStep) + text(two, R.id.tvStepAll))
        val tired = two.findViewById<RecyclerView>(R.id.rvBorg)
        val breath = two.findViewById<RecyclerView>(R.id.rvBorgAnhelous)
        // Three rows each because PRE and BORG each publish three entries; clicks made before the
        // lists bind would find no child.
        idleUntil { tired.childCount == 3 && breath.childCount == 3 }
        assertEquals(listOf("7 非常轻松", "11 轻松", "13 有点累"), rows(tired))
        // The scales are checked in order: tiredness is named first, then breath once tiredness is
        // picked.
        assertEquals("请选中劳累程度一项", toastAfter { tap(two, R.id.tvBtnNext) })
        // Row 1 of PRE is "11" and row 2 of BORG is "3", the values read back from addSixMinBean
        // below.
        tired.getChildAt(1).performClick()
        assertEquals("请选中气促程度一项", toastAfter { tap(two, R.id.tvBtnNext) })
        breath.getChildAt(2).performClick()
        // Drains queued main-thread work so the click's selection is applied before it is checked.
        idleUntil { true }
        assertEquals(true, tired.getChildAt(1).isSelected)
        tap(two, R.id.tvBtnNext)
        val three = next<HealthSixminStepThreeActivity>()
        // addSixMinBean is held on the HealthSixminStepTwoActivity class, so the answers from each
        // step collect in one object that later steps read.
        assertEquals("11", HealthSixminStepTwoActivity.addSixMinBean.rpeBefore)
        assertEquals("3", HealthSixminStepTwoActivity.addSixMinBean.borgBefore)
        assertEquals("2/2", text(three, R.id.tvStep) + text(three, R.id.tvStepAll))
        three.findViewById<EditText>(R.id.etHighPressure).setText("130")
        three.findViewById<EditText>(R.id.etLowPressure).setText("85")
        // no ECG patch connected: the walk does not start
        assertEquals("请先连接心电仪", toastAfter { tap(three, R.id.tvBtnNext) })
    }

    @Test
    fun theTimedWalkCountsTheStepsAndEachMinutesHeartRateAndTheTestIsSaved() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The step detector is added before the walk page opens, so that page finds a sensor to
        // listen to.
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(sensors).addSensor(detector)
        val cues = AtomicInteger()
        // The provider runs for each media source a player loads, so the counter tallies the voice
        // cues; each cue reports a 1000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider { cues.incrementAndGet(); ShadowMediaPlayer.MediaInfo(1000, 0) }
        val patch = wearingThePatch("13900000106", 100)
        startTest()
        // Row 0 on both scales before the walk, so rpeBefore is "7".
        rate(next(), 0)
        val three = next<HealthSixminStepThreeActivity>()
        three.findViewById<EditText>(R.id.etHighPressure).setText("130")
        three.findViewById<EditText>(R.id.etLowPressure).setText("85")
        tap(three, R.id.tvBtnNext)
        val walk = next<HealthSixminActivity>()
        // the six-second countdown, then the first minute's heartbeats and ten steps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        repeat(5) { beats(patch, 100, 8) }
        assertEquals("100", walk.findViewById<View>(R.id.bvutHeartRate).findViewById<android.widget.TextView>(R.id.tvValue).text.toString())
        repeat(10) {
            // Ten step-detector events, one per step, each carrying the value 1.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(floatArrayOf(1f)).build())
        }
        idleUntil { true }
        assertEquals("10", walk.findViewById<View>(R.id.bvutStepCount).findViewById<android.widget.TextView>(R.id.tvValue).text.toString())
        // Advances the clock through the rest of the six minutes so the timer finishes and the
        // second rating step opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        // the voice cues: one as the countdown starts, then one a minute
        assertEquals(7, cues.get())
        // after the walk the user rates tiredness and breath again and gives the pressure
        rate(next(), 2)
        val after = next<HealthSixminStepThreeActivity>()
        after.findViewById<EditText>(R.id.etHighPressure).setText("142")
        after.findViewById<EditText>(R.id.etLowPressure).setText("88")
        tapLater(after, R.id.tvBtnNext)
        dialog(after, SixMinRemindDialog::class.java)
        // single() fails unless exactly one walk record was saved.
        val saved = StandInBackend.users["13900000106"]!!.records("sixMin").single()
        // data holds one heart rate per minute, comma-separated.
        val minutes = saved.get("data").asString.split(",").map { it.toInt() }
        assertEquals(6, minutes.size)
        // Beats were sent only in the first minute, so minutes two to six read 0.
        assertTrue(minutes[0] in 95..100 && minutes.drop(1).all { it == 0 })
        assertEquals(10, saved.get("stepNum").asInt)
        // Distance is derived from the 10 steps through StepUtils.calcStepConversion and truncated
        // to Int.
        assertEquals(StepUtils.calcStepConversion(10).toInt(), saved.get("walkDistance").asInt)
        assertEquals(listOf(130, 85, 142, 88), listOf("systolicPressureStart", "diastolicPressureStart", "systolicPressureEnd",
            "diastolicPressureEnd").map { saved.get(it).asInt })
        // Row 0 before the walk and row 2 after give "7" and "13" from PRE.
        assertEquals(listOf("7", "13"), listOf("rpeBefore", "rpeAfter").map { saved.get(it).asString })
    }

    /** Picks the same row of both scales on a rating step and goes on. */
    private fun rate(step: HealthSixminStepTwoActivity, row: Int) {
        val tired = step.findViewById<RecyclerView>(R.id.rvBorg)
        val breath = step.findViewById<RecyclerView>(R.id.rvBorgAnhelous)
        idleUntil { tired.childCount == 3 && breath.childCount == 3 }
        tired.getChildAt(row).performClick()
        breath.getChildAt(row).performClick()
        idleUntil { true }
        tap(step, R.id.tvBtnNext)
    }

    /** A walk test the user took, as the app saves it. */
    private fun walked(start: String, distance: Int, steps: Int, avg: Int) = runBlocking {
        SixMinRepository.instance.addSixMin(AddSixMinBean().apply {
            startTime = start; walkDistance = distance; stepNum = steps; this.avg = avg; max = avg + 20; min = avg - 20
            data = "${avg - 10},$avg,${avg + 10}"; systolicPressureStart = 128; diastolicPressureStart = 82
            systolicPressureEnd = 142; diastolicPressureEnd = 88; rpeBefore = "7"; rpeAfter = "13"; borgBefore = "0"; borgAfter = "3"
        }).await()
    }

    @Test
    fun theHistoryListsEachTestAndItsReportGivesTheResults() {
        atHome("13900000104")
        walked("2026-11-02 09:00:00", 420, 560, 95)
        walked("2026-12-01 09:00:00", 480, 640, 100)
        val page = testPage()
        tap(page, R.id.tvHistoryReport)
        val history = next<HealthSixminHistoryReportActivity>()
        val list = history.findViewById<RecyclerView>(R.id.rvHistoryReport)
        idleUntil { list.childCount == 2 }
        val saved = StandInBackend.users["13900000104"]!!.records("sixMin")
        // The list shows the saved records in reverse order, newest first, each with its creation
        // time and a delete label.
        assertEquals(saved.reversed().map { "六分钟步行试验报告 ${it.get("createAt").asString} 删除" }, rows(list))

        // Row 0 is therefore the later walk, with 480 m and 640 steps.
        list.getChildAt(0).performClick()
        val report = next<HealthSixminReportDetailActivity>()
        idleUntil { text(report, R.id.tvDistance).isNotEmpty() }
        assertEquals("480", text(report, R.id.tvDistance))
        assertEquals("640", text(report, R.id.tvStepCount))
        assertEquals("4级", text(report, R.id.tvHeartLung))
        assertEquals("3.3", text(report, R.id.tvMETs))
        // rpeAfter "13" and borgBefore "0" come from walked, each joined to its dictionary label.
        assertEquals("13,有点累", text(report, R.id.tvPreAfter))
        assertEquals("0,没有", text(report, R.id.tvBorgBefore))
        val goal = text(report, R.id.tvDistanceGoals).toFloat()
        // The percentage is distance over the predicted goal times 100, with two decimals; a goal
        // of 600 would give "80.00%".
        assertEquals(java.text.DecimalFormat("0.00").format(480 / goal * 100) + "%", text(report, R.id.tvPercentage))
        // One row per value in data, numbered from minute 1: 90, 100 and 110 for avg 100.
        assertEquals(listOf("第 1 分钟 90", "第 2 分钟 100", "第 3 分钟 110"), rows(report.findViewById(R.id.rvSixminDetail)))

        // Row 1 is the older walk; deleting it leaves only the later record in the backend.
        list.getChildAt(1).findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { list.childCount == 1 }
        assertEquals(listOf("2026-12-01 09:00:00"), saved.map { it.get("startTime").asString })
    }

    @Test
    fun aReportOpensWithoutThePredictedDistanceWhenTheProfileLacksTheHeight() {
        atHome("13900000107")
        StandInBackend.users["13900000107"]!!.profile.remove("height")
        walked("2026-12-01 09:00:00", 480, 640, 100)
        tap(testPage(), R.id.tvHistoryReport)
        val list = next<HealthSixminHistoryReportActivity>().findViewById<RecyclerView>(R.id.rvHistoryReport)
        idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val report = next<HealthSixminReportDetailActivity>()
        idleUntil { text(report, R.id.tvDistance).isNotEmpty() }
        assertEquals("480", text(report, R.id.tvDistance))
        // Without a height the report still shows the distance but leaves the percentage empty.
        assertEquals("", text(report, R.id.tvPercentage))
    }

    @Test
    fun theTrendShowsDistanceAndHeartRateOfEachTest() {
        atHome("13900000105")
        walked("2026-11-02 09:00:00", 420, 560, 95)
        walked("2026-12-01 09:00:00", 480, 640, 105)
        val page = testPage()
        tap(page, R.id.ivStepTrend)
        val trend = next<SixMinStepTrendActivity>()
        idleUntil { text(trend, R.id.tvStepAvg).isNotEmpty() }
        // 420 and 480 average to 450 m, and 450 m over six minutes gives 75 m per minute.
        assertEquals("平均步行距离：450.0米，平均速度：75.0米/分", text(trend, R.id.tvStepAvg))
        assertEquals("最大距离：480.0米，2026-12-01", text(trend, R.id.tvStepMax))
        // 95 is the lower of the two avg values, not the min field, which walked sets to 75.
        assertEquals("最小心率：95.0次/分，2026-11-02", text(trend, R.id.tvMin))
        val heart = trend.findViewById<MyLineChart>(R.id.HeartLineChart).data.getDataSetByIndex(0)
        // One entry per test in saved order, each at that test's avg heart rate.
        assertEquals(listOf(95f, 105f), (0 until heart.entryCount).map { heart.getEntryForIndex(it).y })
    }
}
