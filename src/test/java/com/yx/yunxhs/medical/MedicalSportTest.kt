/*
 * Robolectric tests drive the medicine, sport and step check-in card pages the way a user would,
 * then check both what the screens show and the records saved for the user. Data is seeded into
 * StandInBackend and MedicalArea before each test. Each test starts at card(), which logs in, runs
 * an optional seeding lambda and opens MyMedicalSportActivity for one task code. Every tap goes
 * through tap(), which settles the main looper afterwards, so each step sees the UI the previous
 * one produced. Several tests reopen the card page from its original intent to read the refreshed
 * figures.
 */
package com.yx.yunxhs.medical

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.card.medical.MedicalKitHomeActivity
import com.yx.yunxhs.newbiz.activity.card.sport.MyMedicalSportActivity
import com.yx.yunxhs.newbiz.activity.card.sport.plan.StepPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.MedicalArea
import standin.StandInBackend
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MedicalSportTest : HomeRun() {

    /**
     * The account of the current test, set by card() and used by plan() and by the assertions on
     * saved records.
     */
    private lateinit var user: StandInBackend.User

    /**
     * Throws if the literal is not a JSON object, so a malformed seed fails at once.
     */
    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /** A logged-in user on the home screen opens a check-in card page (as MyCardActivity opens it). */
    private fun card(task: String, before: () -> Unit = {}): MyMedicalSportActivity {
        val home = home("13800000201")
        user = StandInBackend.users["13800000201"]!!
        // Runs after user is set, so seeding lambdas can use user and plan(), and before the card
        // page starts, so its first load sees the seeded data.
        before()
        // Empties Robolectric's queue of started intents, so later next() and nextIntent() calls
        // only see screens opened from the card page onward.
        shadowOf(app).clearNextStartedActivities()
        // These tests use TASK-001 for steps, TASK-002 for sport and TASK-004 for medicine.
        return start(Intent(home, MyMedicalSportActivity::class.java).putExtra("position", task).putExtra("patientId", user.id))
    }

    private fun settle() {
        // Lets idleUntil drain the pending main-looper work, then advances the clock 100 ms so
        // short delayed posts run as well.
        idleUntil { true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A tap, after the pause the app's double-tap guard (Utils.isFastClick) asks for. */
    private fun tap(view: View) {
        Thread.sleep(1100)
        view.performClick()
        // Settling after the click means the next line can read the views and dialogs that the
        // click produced.
        settle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun dialog(activity: FragmentActivity): View {
        // Waits until some DialogFragment is showing; when several are stacked, the last showing
        // one in the fragment list is taken.
        idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } }
        return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .last { it.dialog?.isShowing == true }.dialog!!.window!!.decorView
    }

    /**
     * Flattens the tree depth-first, parent before children, root included; a plain View yields
     * just itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The user taps the row k rows below (above, when negative) the middle of a wheel. */
    private fun tapRow(wheel: View, k: Int) {
        // The wheel is treated as five rows of height / 5; e.g. height 500 and k = -1 give y = 250
        // - 100 = 150, the centre of the row above the middle.
        val y = wheel.height / 2f + k * wheel.height / 5f
        // Down and up land at the same point with the same time, so the wheel sees a tap without
        // movement at that row.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, y, 0)) }
    }

    /** The user scrolls a text wheel until its row [position] stands in the highlighted slot (two rows down). */
    private fun roll(wheel: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the wheel comes to rest
        // The row height is taken from the first attached child, and the arithmetic assumes that
        // every row shares it.
        val h = wheel.getChildAt(0).height
        val layout = wheel.layoutManager as LinearLayoutManager
        val first = layout.findFirstVisibleItemPosition()
        // The current scroll offset in pixels: the rows above the first visible one times h, plus
        // how far that row sits above the top (its top is zero or negative).
        val scrolled = first * h - layout.findViewByPosition(first)!!.top
        wheel.scrollBy(0, h)
        // Together the two calls move by (position - 2) * h - scrolled, so the offset becomes
        // exactly position - 2 rows; e.g. with h = 40, scrolled = 0 and position 4 the moves are
        // 40 then 40, the offset is 80, and row 4 sits third from the top.
        wheel.scrollBy(0, (position - 2) * h - scrolled - h)
        settle()
    }

    /** Confirms the date/time picker after putting its wheels on [values]. */
    private fun pick(vararg values: Int) {
        // The date/time picker is found as the latest plain dialog through ShadowDialog, not
        // through the fragment manager.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // Wheels are paired with values in tree order, and zip stops at the shorter list: pick()
        // with no values only confirms what is shown, and pick(8, 0) sets just the first two
        // wheels.
        views(root).filterIsInstance<WheelView>().zip(values.toList()).forEach { (wheel, value) -> wheel.currentItem = value }
        // Confirms with the view whose text is 确定; first() throws if the dialog has none.
        views(root).first { it is TextView && it.text.toString() == "确定" }.performClick()
        settle()
    }

    private fun rows(list: RecyclerView): List<View> {
        // Settles first so the list is laid out; only attached children are returned, so rows
        // scrolled off screen are missing.
        settle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Texts come in row order, then tree order within a row; any view with that id that is not a
     * TextView makes the cast throw.
     */
    private fun rowTexts(list: RecyclerView, id: Int) = rows(list).flatMap { views(it) }.filter { it.id == id }.map { (it as TextView).text.toString() }

    @Test
    fun addsAMedicineWithItsDosageAndTimesToTheKit() {
        // Both names share the search character, so the search lists both; the second one, m2, is
        // the id the saved plan must carry.
        MedicalArea.medicines.addAll(listOf(json("""{"id":"m1","drugName":"阿司匹林肠溶片"}"""), json("""{"id":"m2","drugName":"阿托伐他汀钙片"}""")))
        // Units get values 0, 1 and 2 in order, so 片 is "0", the dosageUnit the plan is expected
        // to save.
        listOf("片", "粒", "毫克").forEachIndexed { i, name -> MedicalArea.dosageUnits.add(json("""{"name":"$name","value":"$i"}""")) }
        val page = card("TASK-004")
        // an empty kit: the next step asks to fill it first
        tap(page.findViewById(R.id.tvGotoNext))
        // With the kit empty, the dialog's button leads to the kit home.
        tap(dialog(page).findViewById(R.id.tvGotoKit))
        val kit = next<MedicalKitHomeActivity>()
        tap(kit.findViewById(R.id.tvAddMedical))
        val add = next<FragmentActivity>()
        tap(add.findViewById(R.id.tvMedicalName))
        // The search screen is read as an intent and started by hand, so its result has to be
        // passed back to the add screen below.
        val searchIntent = nextIntent()
        val search = start<Activity>(searchIntent)
        search.findViewById<EditText>(R.id.etSearchInput).setText("阿")
        tap(search.findViewById(R.id.tvSearch))
        val found = search.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { found.adapter!!.itemCount == 2 }
        assertEquals(listOf("阿司匹林肠溶片", "阿托伐他汀钙片"), rowTexts(found, R.id.itemTextView))
        // Picks the second hit, m2.
        rows(found)[1].performClick()
        // Hands the add screen the result code and intent that the search screen set, as the
        // system would on return.
        shadowOf(add).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)

        // Turning reminders on makes a start date required (see
        // aMedicineWithRemindersOnNeedsItsStartDate); the picker is confirmed as shown, and the
        // saved startTime shows that this is today.
        tap(add.findViewById(R.id.ivSwitch))
        tap(add.findViewById(R.id.tvTime))
        pick()
        tap(add.findViewById(R.id.tvDay))
        // The cycle typed here is saved as cycle "7".
        dialog(add).findViewById<TextView>(R.id.etInput).text = "7"
        tap(dialog(add).findViewById(R.id.tvBtnRight))
        tap(add.findViewById(R.id.tvRate))
        // One row above the middle of the rate wheel; the plan saves frequency "0".
        tapRow(dialog(add).findViewById(R.id.viewLeftSelect), -1)
        tap(dialog(add).findViewById(R.id.tvBtnRight))
        tap(add.findViewById(R.id.tvDosage))
        // amounts follow three blank rows, units two: "2" and "片"
        roll(dialog(add).findViewById(R.id.viewLeftSelect), 4)
        roll(dialog(add).findViewById(R.id.viewRightSelect), 2)
        tap(dialog(add).findViewById(R.id.tvBtnRight))
        tap(add.findViewById(R.id.tvCount))
        // Two rows below the middle of the count wheel; the times list then has the two rows set
        // below.
        tapRow(dialog(add).findViewById(R.id.viewLeftSelect), 2)
        tap(dialog(add).findViewById(R.id.tvBtnRight))
        val times = add.findViewById<RecyclerView>(R.id.recyclerview)
        // Each pair is hour and minute for one row, e.g. 20 to 30 gives 20:30.
        for ((i, at) in listOf(8 to 0, 20 to 30).withIndex()) {
            tap(rows(times)[i].findViewById(R.id.tvStartTime))
            pick(at.first, at.second)
        }
        assertEquals(listOf("08:00", "20:30"), rowTexts(times, R.id.tvStartTime))
        tap(add.findViewById(R.id.tvOk))
        // The save finishes the add screen, so waiting on it means the plan is stored.
        idleUntil { add.isFinishing }

        val plan = user.records("medicinePlan").single()
        // Dosage "2.0" comes from amount row 4 and unit "0" from 片.
        assertEquals(listOf("m2", LocalDate.now().toString(), "7", "0", "2.0", "0"),
            listOf("medicineId", "startTime", "cycle", "frequency", "dosage", "dosageUnit").map { plan.get(it).asString })
        // the kit lists it, and the card page counts today's two doses
        idleUntil { text(kit, R.id.tvCount) == "共1种药" }
        // A fresh page from the same intent loads today's counts again.
        val again = start<MyMedicalSportActivity>(page.intent)
        idleUntil { text(again, R.id.tvRight) == "2" }
        assertEquals("今日有1种药需要吃?", text(again, R.id.tvSetting))
    }

    /** A plan of the user's kit (as AddMedicalActivity saves it), taken at the given times from today. */
    private fun plan(id: String, name: String, vararg times: String) {
        // Registers the medicine so that m plus the id resolves to a name.
        MedicalArea.medicines.add(json("""{"id":"m$id","drugName":"$name"}"""))
        // Stores a plan that starts today with cycle 3, frequency 0 and dosage 1.0. Each "HH:mm"
        // is split at the colon into hourAt and minuteAt strings, and sort counts from 1; e.g.
        // "20:00" given second becomes sort 2, hourAt "20", minuteAt "00".
        user.records("medicinePlan").add(json("""{"id":"$id","medicineId":"m$id","drugName":"$name","startTime":"${LocalDate.now()}",
            "cycle":3,"frequency":0,"dosage":1.0,"dosageUnit":0,"isDisplay":true,"medicineTimes":[${times.mapIndexed { i, t ->
            """{"sort":${i + 1},"hourAt":"${t.substringBefore(':')}","minuteAt":"${t.substringAfter(':')}"}""" }.joinToString(",")}]}"""))
    }

    @Test
    fun takesAndDropsTodaysDosesAndShowsTheTakenOnesInTheHistory() {
        // Seeding inside card() lets the page's first load count three doses: two for the first
        // medicine and one for the second.
        val page = card("TASK-004") {
            plan("1", "阿司匹林肠溶片", "08:00", "20:00")
            plan("2", "二甲双胍片", "08:30")
        }
        idleUntil { text(page, R.id.tvRight) == "3" }
        tap(page.findViewById(R.id.tvGotoNext))
        val today = next<Activity>()
        val groups = today.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { groups.adapter!!.itemCount == 2 }
        // 08:00 and 08:30 share the first group; 20:00 falls in the second.
        assertEquals(listOf("早晨", "晚上"), rowTexts(groups, R.id.tvTimeRange))
        // Names follow group order: the morning group's two, then the evening one.
        assertEquals(listOf("阿司匹林肠溶片", "二甲双胍片", "阿司匹林肠溶片"), rowTexts(groups, R.id.tv_quantity))
        // the morning aspirin is taken, the evening one dropped
        tap(views(rows(groups)[0]).first { it.id == R.id.tvOver })
        // A taken dose leaves today's list, leaving two, and the submit answers with a toast.
        idleUntil { rowTexts(groups, R.id.tv_quantity).size == 2 }
        assertTrue(ShadowToast.showedToast("提交成功"))
        // Index 1 is still the evening group, because the morning group keeps one item.
        tap(views(rows(groups)[1]).first { it.id == R.id.tv_delete })
        idleUntil { rowTexts(groups, R.id.tv_quantity) == listOf("二甲双胍片") }

        val again = start<MyMedicalSportActivity>(page.intent)
        // One dose taken and one dropped leave both counters at 1.
        idleUntil { text(again, R.id.tvLeft) == "1" && text(again, R.id.tvRight) == "1" }
        tap(again.findViewById(R.id.tvRightTop))
        val history = next<Activity>()
        val taken = history.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { taken.adapter!!.itemCount == 1 }
        assertEquals(listOf("阿司匹林肠溶片"), rowTexts(taken, R.id.tv_quantity))
        // "x1.0" reflects the plan's dosage of 1.0.
        assertEquals(listOf("x1.0"), rowTexts(taken, R.id.tvDrugName))
    }

    /**
     * The tall screen keeps every row attached, and rowTexts only reads laid-out children.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    fun theRemindersListTodaysTimesWithTheirMedicines() {
        val page = card("TASK-004") {
            plan("1", "阿司匹林肠溶片", "08:00", "20:00")
            plan("2", "二甲双胍片", "08:00")
        }
        tap(page.findViewById(R.id.tvGotoSetting))
        val kit = next<MedicalKitHomeActivity>()
        tap(kit.findViewById(R.id.tvEdit))
        val remind = next<Activity>()
        val times = remind.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { times.adapter!!.itemCount == 2 }
        // Two rows for two distinct times, with the 08:00 row listing both medicines.
        assertEquals(listOf("08:00", "20:00"), rowTexts(times, R.id.tvTimeDate))
        assertEquals(listOf("阿司匹林肠溶片", "二甲双胍片", "阿司匹林肠溶片"), rowTexts(times, R.id.itemTextView))
    }

    @Test
    fun aMedicineWithRemindersOnNeedsItsStartDate() {
        val page = card("TASK-004")
        tap(page.findViewById(R.id.tvGotoSetting))
        val kit = next<MedicalKitHomeActivity>()
        tap(kit.findViewById(R.id.tvAddMedical))
        val add = next<Activity>()
        // With nothing filled in, the medicine check comes first.
        tap(add.findViewById(R.id.tvOk))
        assertTrue(ShadowToast.showedToast("请选择药品"))
        tap(add.findViewById(R.id.ivSwitch))
        tap(add.findViewById(R.id.tvOk))
        assertTrue(ShadowToast.showedToast("请选择开始服药日期"))
        // Neither refused attempt stores a plan.
        assert(user.records("medicinePlan").isEmpty())
    }

    @Test
    fun recordsSportsAndShowsTodaysRecordsAndTarget() {
        MedicalArea.sports.addAll(listOf(json("""{"id":"s1","itemName":"快走","equivalent":4.0}"""), json("""{"id":"s2","itemName":"游泳","equivalent":6.0}""")))
        // Coefficients are 1 + i * 0.5, i.e. 1.0, 1.5, 2.0 and 2.5, so 中 is 1.5.
        listOf("低", "中", "高", "极高").forEachIndexed { i, name -> MedicalArea.intensities.add(json("""{"id":"i$i","intensity":"$name","coefficient":${1 + i * 0.5}}""")) }
        val page = card("TASK-002")
        // Pairs are a grid index and minutes: the first sport for 30 minutes, then the second for
        // 60.
        for ((sport, minutes) in listOf(0 to 30, 1 to 60)) {
            tap(page.findViewById(R.id.tvGotoNext))
            val record = next<FragmentActivity>()
            val grid = record.findViewById<RecyclerView>(R.id.recyclerview)
            // Waits until both sports and the intensity labels have loaded.
            idleUntil { grid.adapter!!.itemCount == 2 && text(record, R.id.tvMedium) == "中" }
            // the duration comes after the intensity
            tap(record.findViewById(R.id.tvRight))
            assertTrue(ShadowToast.showedToast("请先选择运动强度"))
            tap(rows(grid)[sport])
            tap(record.findViewById(R.id.tvMedium))
            tap(record.findViewById(R.id.tvRight))
            // The minutes go into the duration dialog's field before confirming.
            dialog(record).findViewById<TextView>(R.id.TvCurrent).text = "$minutes"
            tap(dialog(record).findViewById(R.id.tvBtnRight))
            tap(record.findViewById(R.id.tvSubmit))
            idleUntil { record.isFinishing }
        }
        val shown = start<MyMedicalSportActivity>(page.intent)
        val done = shown.findViewById<RecyclerView>(R.id.recyclerview)
        // 90 is the sum of 30 and 60 minutes.
        idleUntil { text(shown, R.id.tvLeft) == "90" }
        // 70 kg: walking 4 MET x 1.5 x 0.5 h = 210 kcal, swimming 6 x 1.5 x 1 h = 630
        assertEquals("840", text(shown, R.id.tvRight))
        assertEquals(listOf("快走30分钟", "游泳60分钟"), rowTexts(done, R.id.itemTextView))
        assertEquals(listOf("210/千卡", "630/千卡"), rowTexts(done, R.id.tvData))

        // the plan: a duration target of 45 minutes
        tap(shown.findViewById(R.id.tvGotoSetting))
        val plan = next<FragmentActivity>()
        tap(plan.findViewById(R.id.tvSport))
        dialog(plan).findViewById<TextView>(R.id.TvCurrent).text = "45"
        tap(dialog(plan).findViewById(R.id.tvBtnRight))
        tap(plan.findViewById(R.id.tvSubmit))
        idleUntil { plan.isFinishing }
        // The target shows on a newly started card page.
        idleUntil { text(start(page.intent), R.id.tvSetting) == "时长目标：45分钟" }
    }

    @Test
    fun aSportWithTheWeightGivenButNoDurationIsRefused() {
        MedicalArea.sports.add(json("""{"id":"s1","itemName":"快走","equivalent":4.0}"""))
        listOf("低", "中", "高", "极高").forEachIndexed { i, name -> MedicalArea.intensities.add(json("""{"id":"i$i","intensity":"$name","coefficient":${1 + i * 0.5}}""")) }
        // Removing the weight before the page loads makes the record screen ask for it.
        val page = card("TASK-002") { user.profile.remove("weight") }
        tap(page.findViewById(R.id.tvGotoNext))
        val record = next<FragmentActivity>()
        val grid = record.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { grid.adapter!!.itemCount == 1 && text(record, R.id.tvMedium) == "中" }
        tap(rows(grid)[0])
        tap(record.findViewById(R.id.tvMedium))
        // no weight on record: the first submit asks for it, the second finds no duration
        tap(record.findViewById(R.id.tvSubmit))
        // The weight is entered in the dialog that the first submit opened.
        dialog(record).findViewById<TextView>(R.id.TvCurrent).text = "70"
        tap(dialog(record).findViewById(R.id.tvBtnRight))
        tap(record.findViewById(R.id.tvSubmit))
        assertTrue(ShadowToast.showedToast("请输入运动时长"))
        // The refused submit stores no sport record.
        assertEquals(0, user.records("sport").size)
    }

    @Test
    fun theStepTargetIsSetAndTheWalkPageShowsItBesideTheCountedSteps() {
        // Seeds today's step record, which the page shows as steps and distance.
        val cards = card("TASK-001") { user.steps.add(json("""{"steps":4200,"distance":2.94}""")) }
        // the check-in card settings open the step plan
        val plan = start<FragmentActivity>(Intent(cards, StepPlanActivity::class.java))
        tap(plan.findViewById(R.id.tvInput))
        dialog(plan).findViewById<TextView>(R.id.etInput).text = "8000"
        tap(dialog(plan).findViewById(R.id.tvBtnRight))
        tap(plan.findViewById(R.id.tvsubmit))
        idleUntil { plan.isFinishing }
        val page = start<MyMedicalSportActivity>(cards.intent)
        // Steps on the left; the distance is checked on the right.
        idleUntil { text(page, R.id.tvLeft) == "4200" }
        assertEquals("2.94", text(page, R.id.tvRight))
        assertEquals("步数目标：8000步，", text(page, R.id.tvSetting))
        // changed on the walk page itself
        tap(page.findViewById(R.id.tvGotoSetting))
        dialog(page).findViewById<TextView>(R.id.etInput).text = "10000"
        tap(dialog(page).findViewById(R.id.tvBtnRight))
        idleUntil { text(page, R.id.tvSetting) == "步数目标：10000步," }
        // Saving from the walk page writes the walkTarget record.
        assertEquals(10000, user.records("walkTarget").single().get("target").asInt)
        // saved again as it stands, the plan keeps the target it showed
        val again = start<FragmentActivity>(Intent(cards, StepPlanActivity::class.java))
        // startsWith lets the field carry text after the number.
        idleUntil { text(again, R.id.tvInput).startsWith("10000") }
        tap(again.findViewById(R.id.tvsubmit))
        idleUntil { again.isFinishing }
        // single() would throw on a second record, so saving the plan again keeps one walkTarget
        // with 10000.
        assertEquals(10000, user.records("walkTarget").single().get("target").asInt)
    }
}
