/*
 * Robolectric tests for the plan feature: listing tasks by calendar day, creating a task through
 * wheel dialogs, refusing one without a repeat, editing a task that has begun, and the health plan
 * summary. user() logs in and appends two task types to PlanArea. Each type's frequency field
 * carries the repeat options whose values "0", "1" and "2" end up as a task's dateId. planned()
 * saves tasks through the app's own PlanRepository before any screen opens, so screens load them.
 * myPlan() reaches the plan screen from the health tab, and shows() waits until a chosen day lists
 * exactly the expected task headers. The plan records stored in StandInBackend are then compared
 * field by field.
 */
package com.yx.yunxhs.plan

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.haibin.calendarview.CalendarView
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.health.HealthPlan.EvaluationResultsActivity
import com.yx.yunxhs.newbiz.activity.health.HealthPlan.HealthPlanNewActivity
import com.yx.yunxhs.newbiz.activity.plan.MyPlanActivity
import com.yx.yunxhs.newbiz.activity.plan.adapter.MyPlanAdapter
import com.yx.yunxhs.newbiz.activity.plan.MyTaskActivity
import com.yx.yunxhs.newbiz.activity.plan.data.PlanRepository
import com.yx.yunxhs.newbiz.activity.plan.data.SaveTask
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.PlanArea
import standin.StandInBackend
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PlanTest : HomeRun() {

    /**
     * Taken once per test instance, so every date a test plans and checks derives from the same
     * day.
     */
    private val today = LocalDate.now()
    /**
     * Set by user(); myPlan() reads it, so user() must run first.
     */
    private lateinit var home: FragmentActivity

    /** A logged-in user; the operator published two task types, each done once, every day or every 2 days. */
    private fun user(mobile: String) {
        home = home(mobile)
        // Kotlin turns each backslash-quote escape into a literal backslash and quote, so the
        // frequency property holds the option array in escaped form; Once, Every day and Every 2
        // days carry values 0, 1 and 2.
        val repeats = "[{\\\"name\\\":\\\"Once\\\",\\\"value\\\":\\\"0\\\"},{\\\"name\\\":\\\"Every day\\\",\\\"value\\\":\\\"1\\\"}," +
            "{\\\"name\\\":\\\"Every 2 days\\\",\\\"value\\\":\\\"2\\\"}]"
        // Appends rather than replaces; each triple is an id, a code and a display name.
        PlanArea.taskTypes += listOf(Triple("t1", "TASK-003", "Blood pressure"), Triple("t2", "TASK-010", "Diet record")).map { (id, code, name) ->
            JsonObject().apply { addProperty("id", id); addProperty("code", code); addProperty("name", name); addProperty("frequency", repeats) }
        }
        // Clears launches from logging in so a later next() sees only activities the test itself
        // causes.
        shadowOf(app).clearNextStartedActivities()
    }

    /** A task planned earlier, through the app's plan service. */
    private fun planned(type: String, code: String, every: Int, start: LocalDate, end: LocalDate? = null) = runBlocking {
        // runBlocking with await makes the save finish before the test goes on to open any screen.
        PlanRepository.getInstance().saveTaskList(SaveTask().apply {
            // A null end leaves endDate unset, so the task runs open-ended.
            planTaskTypeId = type; taskCode = code; dateId = every; startDate = start.toString(); endDate = end?.toString()
        }).await()
    }

    /** The user opens My plan from the health tab. */
    private fun myPlan(): MyPlanActivity {
        home.findViewById<View>(R.id.flHealth).performClick()
        // "f1" is the fragment tag the health tab's fragment is found by; its view is touched only
        // once it is resumed.
        idleUntil { home.supportFragmentManager.findFragmentByTag("f1")?.isResumed == true }
        // Cleared again so next() returns the plan screen, not anything the tab switch started.
        shadowOf(app).clearNextStartedActivities()
        home.supportFragmentManager.findFragmentByTag("f1")!!.requireView().findViewById<View>(R.id.ivMyPlan).performClick()
        return next()
    }

    /** The user picks [day] on the calendar; its tasks come to be listed. */
    private fun shows(plan: MyPlanActivity, day: LocalDate, vararg tasks: String) {
        // monthValue is 1-based, as scrollToCalendar takes it here, and scrolling selects that
        // day.
        plan.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(day.year, day.monthValue, day.dayOfMonth)
        val list = plan.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits until every adapter row is bound and the headers equal the expected tasks in
        // order; with no tasks given, an empty list satisfies both parts.
        idleUntil {
            val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView }
            rows.all { it != null } && rows.map { it!!.findViewById<TextView>(R.id.pHeader).text.toString() } == tasks.toList()
        }
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString().trim()

    /**
     * Finds the wheel dialog by tag; the cast throws if none is showing.
     */
    private fun FragmentActivity.wheelDialog() = supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as DialogFragment

    /** The user turns the open wheel dialog's wheel to [item] (dragging it up) and confirms. */
    private fun FragmentActivity.pick(item: Int? = null, wheel: Int = R.id.viewLeftSelect) {
        // An always-true condition only lets pending work settle, so the dialog the previous click
        // asked for is present.
        idleUntil { true }
        val root = wheelDialog().requireDialog().window!!.decorView
        // With no item the wheel's current choice is confirmed as it stands.
        item?.let { root.findViewById<WheelView>(wheel).turnTo(it) }
        root.findViewById<View>(R.id.tvBtnRight).performClick()
        // Waits until the dialog is removed so the next click does not find the old one by tag.
        idleUntil { supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") == null }
    }

    private fun WheelView.turnTo(item: Int) {
        // The drag starts at mid-height and moves up 2 px per step until currentItem reaches the
        // target; it only moves forward, so a target at or below the current item confirms no
        // change.
        var y = height / 2f
        val touch = { action: Int -> dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, width / 2f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN)
        while (currentItem < item) { y -= 2; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
    }

    @Test
    fun eachDayOfMyPlanListsTheTasksThatFallOnIt() {
        user("13800000021")
        // Every 2 days from today hits today and today+2; the one-off diet task falls on today+1;
        // today+3 has nothing.
        planned("t1", "TASK-003", 2, today)
        planned("t2", "TASK-010", 0, today.plusDays(1))
        val plan = myPlan()
        // A month label means the calendar has loaded before days are picked.
        idleUntil { plan.text(R.id.tvMonth).isNotEmpty() }
        shows(plan, today, "Blood pressure")
        shows(plan, today.plusDays(1), "Diet record")
        shows(plan, today.plusDays(2), "Blood pressure")
        shows(plan, today.plusDays(3))
    }

    @Test
    fun aNewTaskIsSavedWithItsRepeatAndEndAndShowsOnItsDays() {
        user("13800000022")
        val plan = myPlan()
        // The title's right icon opens a blank task form.
        plan.click(R.id.ivRightTitle)
        val task = next<MyTaskActivity>()
        // Both task types must be loaded before the task wheel can offer them.
        idleUntil { task.dataTask.size == 2 }
        task.click(R.id.tvTask)
        task.pick()
        task.click(R.id.tvRepeat)
        task.pick()
        task.click(R.id.tvStartTime)
        // The start-date picker is confirmed at its default, which the assertion below expects to
        // be today.
        button(ShadowDialog.getLatestDialog().window!!.decorView, "确定").performClick()
        task.click(R.id.tvEndRepeat)
        idleUntil { true }
        // The end-repeat dialog first needs its date row tapped before the wheel dialog can
        // confirm a date.
        task.wheelDialog().requireDialog().findViewById<View>(R.id.ClTime).performClick()
        task.pick()
        assertEquals(listOf("Diet record", "Every day", today.toString(), today.toString()),
            listOf(R.id.tvTask, R.id.tvRepeat, R.id.tvStartTime, R.id.tvEndRepeat).map { task.text(it) })
        task.click(R.id.tvSubmit)
        idleUntil { task.isFinishing }

        val saved = StandInBackend.users["13800000022"]!!.records("plan").single()
        // dateId "1" is the Every day option; start and end both today.
        assertEquals(listOf("t2", "1", today.toString(), today.toString()),
            listOf("planTaskTypeId", "dateId", "startDate", "endDate").map { saved.get(it).asString })
        shows(plan, today, "Diet record")
        // Ending today, the daily task is absent tomorrow.
        shows(plan, today.plusDays(1))
    }

    @Test
    fun aTaskWithoutItsRepeatIsRefused() {
        user("13800000023")
        myPlan().click(R.id.ivRightTitle)
        val task = next<MyTaskActivity>()
        task.click(R.id.tvSubmit)
        // A submit with no repeat is refused with a toast and nothing is stored.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择重复类型", ShadowToast.getTextOfLatestToast())
        assertEquals(0, StandInBackend.users["13800000023"]!!.records("plan").size)
    }

    @Test
    fun aChangedTaskThatHasBegunKeepsItsPastDays() {
        user("13800000024")
        // Daily from three days ago with no end, so the task has already begun.
        planned("t1", "TASK-003", 1, today.minusDays(3))
        val plan = myPlan()
        shows(plan, today, "Blood pressure")
        // the plan service keeps the last plan it loaded (an earlier user's) until this user's comes
        val id = StandInBackend.users["13800000024"]!!.records("plan").single().get("id").asString
        // Waits until the adapter holds only this user's task so the tap below edits it.
        idleUntil { (plan.findViewById<RecyclerView>(R.id.recyclerview).adapter as MyPlanAdapter).data.map { it.id } == listOf(id) }
        plan.findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.pHeader).performClick()
        val task = next<MyTaskActivity>()
        // The form must show the loaded repeat and all three options before the wheel is turned.
        idleUntil { task.text(R.id.tvRepeat) == "Every day" && task.dataRepeat.size == 3 }
        task.click(R.id.tvRepeat)
        // Wheel item 2 is Every 2 days.
        task.pick(2)
        task.click(R.id.tvSubmit)
        // the change holds from today on, after the user confirms
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { task.isFinishing }
        // Each record becomes [dateId, startDate, endDate], with a JSON null or missing end read
        // as null; a set ignores their order.
        val plans = StandInBackend.users["13800000024"]!!.records("plan").map {
            listOf("dateId", "startDate", "endDate").map { f -> it.get(f)?.takeIf { v -> !v.isJsonNull }?.asString }
        }.toSet()
        // The old daily task is closed at yesterday (three days ago to one day ago) and a new
        // every-2-days task starts today with no end.
        assertEquals(setOf(listOf("1", today.minusDays(3).toString(), today.minusDays(1).toString()),
            listOf("2", today.toString(), null)), plans)
        // Past days keep the daily task, while tomorrow, one day into an every-2-days run, lists
        // nothing.
        shows(plan, today.minusDays(1), "Blood pressure")
        shows(plan, today.plusDays(1))
    }

    /**
     * Fixes the screen at 360 by 640 dp for this layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theHealthPlanShowsEachRunningTaskWithItsDaysAndTheAssessmentResults() {
        user("13800000025")
        planned("t1", "TASK-003", 1, today.minusDays(4), today.plusDays(2))
        planned("t2", "TASK-010", 2, today, today.plusDays(5))
        // This task ended five days ago, so only the two running tasks are expected in the list.
        planned("t2", "TASK-010", 1, today.minusDays(9), today.minusDays(5))
        val plan = start<HealthPlanNewActivity>(android.content.Intent(app, HealthPlanNewActivity::class.java))
        val list = plan.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { list.adapter!!.itemCount == 2 }
        val rows = (0 until 2).map { i ->
            idleUntil { list.findViewHolderForAdapterPosition(i) != null }
            listOf(R.id.tvTitle, R.id.tvDescribe, R.id.tvTexts).map { list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(it).text.toString() }
        }
        // Daily from -4 to +2: days -4 to -1 are done (4) and today to +2 remain (3); every 2 days
        // from today to +5 leaves today, +2 and +4 (3) with none done.
        assertEquals(listOf(
            listOf("Blood pressure", "Every day，${today.minusDays(4)} 至 ${today.plusDays(2)}", "已完成天数：4\n剩余天数：3\n"),
            listOf("Diet record", "Every 2 days，$today 至 ${today.plusDays(5)}", "已完成天数：0\n剩余天数：3\n")), rows)
        // The plan's span runs from the earliest start (-4) to the latest end (+5) of the running
        // tasks, with the dashes of ISO dates replaced by dots.
        assertEquals("${today.minusDays(4)}".replace("-", ".") + "-" + "${today.plusDays(5)}".replace("-", "."), plan.text(R.id.tvTime))

        // The assessment results open from the psychology card, and tapping a result's content
        // brings up a dialog fragment.
        plan.click(R.id.ClPsychologyRight)
        val results = next<EvaluationResultsActivity>()
        val rowsList = results.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { rowsList.findViewHolderForAdapterPosition(0) != null }
        rowsList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvEvaluationContent).performClick()
        idleUntil { results.supportFragmentManager.fragments.any { it is DialogFragment } }
    }
}
