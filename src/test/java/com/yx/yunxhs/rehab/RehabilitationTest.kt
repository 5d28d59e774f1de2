/*
 * Robolectric tests for the rehabilitation card and the resting measurement reached from it.
 * Covered are setting goals with their validation, a live session and resting measurement fed by
 * the ECG patch, a relative's view without the patch, and the analysis, history and detail screens
 * built from seeded sessions. card() builds the card activity with a patientId extra, as the card
 * list does, and returns the controller so it can be paused and resumed. session() saves finished
 * sessions through the app's repository. Outcomes are checked against screen texts, chart entries
 * and the records StandInBackend keeps.
 */
package com.yx.yunxhs.rehab

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyBarChart
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.AnalysisRecordActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationDetailActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationHistory
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartActivity
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartHistoryActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationActivity
import com.yx.yunxhs.newbiz.dialog.RehabilitationMeasureOverDialog
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.AddRehabilitation
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationGoalsReq
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationRepository
import com.yx.yunxhs.newbiz.dialog.HeartGoalsDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInBackend
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RehabilitationTest : RehabRun() {

    /** The rehabilitation card of [patientId] (the user's own by default), as MyCardActivity opens it. */
    private fun card(patientId: String? = UserInfoUtil.get().getUserInfo()?.id) =
        Robolectric.buildActivity(RehabilitationBeforeActivity::class.java,
            Intent(app, RehabilitationBeforeActivity::class.java).putExtra("patientId", patientId)).setup()

    @Test
    fun theUserSetsTheGoalsAndThePreparationShowsThem() {
        atHome("13900000201")
        // The controller is kept so the card can later be paused and resumed to reload its goals.
        val card = card()
        val before = card.get()
        // The settings block shows only when the card belongs to the logged-in user.
        assertEquals(View.VISIBLE, before.findViewById<View>(R.id.ClSetting).visibility)
        tap(before, R.id.tvGotoSetting)
        val goals = next<RehabilitationGoalsActivity>()
        // An empty form is refused first for the missing exercise time.
        assertEquals("运动时长不能为空", toastAfter { tap(goals, R.id.tvSubmit) })
        tap(goals, R.id.tvTime)
        // Sets the ruler's value directly to 60 minutes before confirming.
        dialog(goals, RulerIntDialog::class.java).dialog!!.findViewById<com.veltatix.xlib.widgets.ruler.RuleView>(R.id.rulerView).currentValue = 60f
        confirm(goals, RulerIntDialog::class.java)
        tap(goals, R.id.tvMinHeart)
        confirm(goals, HeartGoalsDialog::class.java, "130")
        tap(goals, R.id.tvMaxHeart)
        confirm(goals, HeartGoalsDialog::class.java, "100")
        // A maximum of 100 under a minimum of 130 is refused, and nothing is saved until the
        // maximum is raised.
        assertEquals("最大心率不能小于最小心率", toastAfter { tap(goals, R.id.tvSubmit) })
        tap(goals, R.id.tvMaxHeart)
        confirm(goals, HeartGoalsDialog::class.java, "150")
        assertEquals("设置成功", toastAfter { tap(goals, R.id.tvSubmit) })
        assertTrue(goals.isFinishing)
        val goal = StandInBackend.users["13900000201"]!!.records("rehabGoal").single()
        // The saved goal holds the time and the heart-rate bounds as entered.
        assertEquals(listOf(60, 130, 150), listOf("timeTarget", "minTarget", "maxTarget").map { goal.get(it).asInt })
        // Pause and resume make the card fetch the goals again and show the new time.
        card.pause().resume()
        idleUntil { text(before, R.id.tvSetting) == "康复目标：60分钟，" }
    }

    @Test
    fun aSessionAndARestingMeasurementFollowTheLiveEcgAndAreSaved() {
        val patch = wearingThePatch("13900000204", 100)
        runBlocking {
            // Goals of 30 minutes and 90 to 110 bpm are saved before the session screen opens,
            // which then shows them.
            RehabilitationRepository.instance.addRehabilitationGoals(RehabilitationGoalsReq().apply { timeTarget = 30; minTarget = 90; maxTarget = 110 }).await()
        }
        tap(card().get(), R.id.tvGotoNext)
        val session = next<RehabilitationActivity>()
        idleUntil { text(session, R.id.tvHeartSuggest) == "90-110" }
        assertEquals("运动时长目标：30分钟", text(session, R.id.tvGoals))
        // Starting the measurement relabels the button to finish.
        tapLater(session, R.id.tvMeasure)
        assertEquals("完成测量", text(session, R.id.tvMeasure))
        // Each round is 8 beats at 100 bpm, 4.8 s, so 24 s pass in all; the record below counts it
        // as one minute.
        repeat(5) { beats(patch, 100, 8) }
        assertEquals("100", text(session, R.id.tvCurrent))
        tapLater(session, R.id.tvMeasure)
        val detail = next<RehabilitationDetailActivity>()
        val saved = StandInBackend.users["13900000204"]!!.records("rehab").single()
        val avg = saved.get("avg").asInt
        // The average is only bounded to 95..100 rather than exact.
        assertTrue(avg in 95..100)
        // The one minute at 100 bpm lies within 90 to 110, so it counts as on target, with none
        // above or below.
        assertEquals(listOf(1, 1, 0, 0), listOf("motionTime", "standardTime", "upperTime", "lowerTime").map { saved.get(it).asInt })
        // With one minute, the per-minute data is that single average.
        assertEquals("$avg", saved.get("data").asString)
        assertEquals("$avg", text(detail, R.id.tvAvg))
        // One of one minute on target gives 100.00% and zero for both outside shares.
        assertEquals("其中有1分钟在目标心率范围内，达标率是100.00%；有0分钟超过目标心率上限，占0.00%;有0分钟低于目标心率下限，占0.00%。", text(detail, R.id.tvDesc))

        // the same patch measures the resting heart rate (one patch connection per test run: see README)
        tap(start<RestingHeartBeforeActivity>(Intent(app, RestingHeartBeforeActivity::class.java)
            .putExtra("patientId", UserInfoUtil.get().getUserInfo()?.id)), R.id.tvGotoNext)
        // The resting screen reports the patch as connected before it starts.
        val measure = next<RestingHeartActivity>()
        assertEquals("连接", text(measure, R.id.tvStatus))
        tap(measure, R.id.llStart)
        // Fifteen rounds of 4.8 s give 72 s of beats, after which the finish dialog appears.
        repeat(15) { beats(patch, 100, 8) }
        val over = dialog(measure, RehabilitationMeasureOverDialog::class.java)
        // Exactly one resting record is stored, and the dialog reports its rate.
        val rest = StandInBackend.users["13900000204"]!!.records("restHeart").single().get("heartRate").asInt
        assertTrue(rest in 95..100)
        assertEquals("测量完成 本次测量的静息心率为${rest}次/分钟 查看记录", texts(over.dialog!!.window!!.decorView))
        // The dialog's cancel button leads to the record history.
        tap(over, R.id.tvCancel)
        next<RestingHeartHistoryActivity>()
    }

    @Test
    fun onlyTheOwnerSetsGoalsAndMeasuringNeedsTheEcgPatch() {
        atHome("13900000202")
        // Patient "999" is not the logged-in user, so goal settings are hidden.
        val relative = card("999").get()
        assertEquals(View.GONE, relative.findViewById<View>(R.id.ClSetting).visibility)
        // Without a connected patch both measurements are refused with the same toast.
        assertEquals("请先连接心电仪", toastAfter { tap(relative, R.id.tvGotoNext) })
        val resting = start<RestingHeartBeforeActivity>(Intent(app, RestingHeartBeforeActivity::class.java)
            .putExtra("patientId", UserInfoUtil.get().getUserInfo()?.id))
        assertEquals("请先连接心电仪", toastAfter { tap(resting, R.id.tvGotoNext) })
    }

    /** A session the user did today, as the app saves it. */
    private fun session(at: String, data: String, targets: Boolean, standard: Int, upper: Int, lower: Int) = runBlocking {
        // data lists one heart rate per minute, so its count is the session length, and avg is the
        // mean truncated; "100,120,140" gives 3 minutes and 120.
        val minutes = data.split(",").map { it.toInt() }
        RehabilitationRepository.instance.addRehabilitation(AddRehabilitation().apply {
            // Dated today at the given hour and minute, with seconds at zero.
            startTime = SimpleDateFormat("yyyy-MM-dd").format(Date()) + " $at:00"; this.data = data
            motionTime = minutes.size; avg = minutes.average().toInt(); max = minutes.max() + 5; min = minutes.min() - 5
            standardTime = standard; upperTime = upper; lowerTime = lower
            // Only a targeted session carries targets: 110 to 130 bpm over 4 minutes.
            if (targets) { minTarget = 110; maxTarget = 130; timeTarget = 4 }
        }).await()
    }

    @Test
    fun theAnalysisHistoryAndDetailAreComputedFromTheSessions() {
        atHome("13900000203")
        // Morning: 3 minutes with targets, one minute each on, above and below target; evening: 2
        // minutes, no targets, avg 92.
        session("08:00", "100,120,140", true, 1, 1, 1)
        session("18:00", "90,94", false, 0, 0, 0)
        tap(card().get(), R.id.tvRightTitle)
        val analysis = next<AnalysisRecordActivity>()
        idleUntil { text(analysis, R.id.tvTotalTime).isNotEmpty() }
        assertEquals("运动总时长：2分钟", text(analysis, R.id.tvTotalTime))
        // The figures match the targeted session: its 3 minutes against the 4-minute target give
        // 75.0%, and 1 of its 3 minutes below target gives 33.33%.
        assertEquals("运动总时长：3分钟", text(analysis, R.id.tvTargetTotalTime))
        assertEquals("75.0%", text(analysis, R.id.tvCompletionRate))
        assertEquals("33.33%", text(analysis, R.id.textLowPercent))
        val bars = analysis.findViewById<MyBarChart>(R.id.myBarChart).data.getDataSetByIndex(0)
        // The week chart has seven days with today last, holding both sessions' 3 + 2 = 5 minutes.
        assertEquals(listOf(0f, 0f, 0f, 0f, 0f, 0f, 5f), (0 until bars.entryCount).map { bars.getEntryForIndex(it).y })
        tap(analysis, R.id.rlChartOneYear)
        // The one-year view switches the chart to twelve monthly entries and selects that tab.
        idleUntil { analysis.findViewById<MyBarChart>(R.id.myBarChart).data?.getDataSetByIndex(0)?.entryCount == 12 }
        assertEquals(listOf(false, true), listOf(R.id.tvChartWeek, R.id.tvChartOneYear).map { analysis.findViewById<View>(it).isSelected })

        tap(analysis, R.id.tvHistory)
        val history = next<RehabilitationHistory>()
        val list = history.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { list.childCount == 2 }
        val day = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Newest first; each end time is the start plus the minutes, so 18:00 + 2 reads 18:02 and
        // 08:00 + 3 reads 08:03.
        assertEquals(listOf("$day 18:00-18:02 运动时长： 2分钟 平均心率： 92次/分钟", "$day 08:00-08:03 运动时长： 3分钟 平均心率： 120次/分钟"), rows(list))
        // The second row is the morning session with targets.
        list.getChildAt(1).performClick()
        val detail = next<RehabilitationDetailActivity>()
        assertEquals("120", text(detail, R.id.tvAvg))
        assertEquals("本次运动3分钟，1分钟在目标心率110-130次/分钟内，1分钟高于目标，1分钟低于目标。", text(detail, R.id.tvDesc))
        val heart = detail.findViewById<MyLineChart>(R.id.HeartLineChart).data.getDataSetByIndex(0)
        // The heart chart plots the per-minute data in order.
        assertEquals(listOf(100f, 120f, 140f), (0 until heart.entryCount).map { heart.getEntryForIndex(it).y })
    }
}
