package com.yx.yunxhs.card

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CardArea
import standin.StandInBackend

/** A logged-in user on the home screen, with the check-in cards, dictionary and symptoms an operator published. */
abstract class CardRun : HomeRun() {
    val codes = listOf("TASK-003" to "血压", "TASK-014" to "血糖", "TASK-015" to "血脂", "TASK-012" to "体温",
        "TASK-013" to "体重", "TASK-007" to "饮水", "TASK-008" to "戒烟", "TASK-009" to "症状", "TASK-024" to "心电")
    lateinit var user: StandInBackend.User

    fun cardUser(mobile: String, vararg chosen: String): com.yx.yunxhs.newbiz.activity.HomeActivity {
        codes.forEach { (code, name) -> CardArea.cards += json("id" to "id-$code", "code" to code, "name" to name, "explainText" to "${name}打卡", "suggest" to "每日一次") }
        StandInBackend.dicts["BLOOD_SUGAR"] = listOf("1" to "空腹", "3" to "餐后两小时")
        val home = home(mobile)
        user = StandInBackend.users[mobile]!!
        chosen.forEach { user.records("cards") += json("id" to "id-$it") }
        return home
    }

    fun json(vararg fields: Pair<String, Any>) = JsonObject().apply {
        fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /** My check-in cards, opened as the home tab opens them (with the user's id). */
    fun myCards(): MyCardActivity =
        start(Intent(app, MyCardActivity::class.java).putExtra("patientId", user.id))

    /** The rows a list shows, laid out. */
    fun rows(list: RecyclerView): List<View> {
        // laid out in place, as tall as its rows (a list in a scrolling page shows them all)
        val width = if (list.width > 0) list.width else 1080
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(list.left, list.top, list.left + width, list.top + list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rows(activity: Activity, id: Int = R.id.recyclerview): List<View> {
        idleUntil { true }
        return rows(activity.findViewById<RecyclerView>(id))
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Opens the screen of a card from my cards. */
    fun <T : Activity> open(code: String): T {
        val my = myCards()
        idleUntil { rows(my).isNotEmpty() }
        val index = user.records("cards").indexOfFirst { it.get("id").asString == "id-$code" }
        rows(my)[index].performClick()
        return next()
    }

    /** Picks the time now in the time picker that [id] opens. */
    fun pickTime(activity: Activity, id: Int = R.id.tvTime) {
        activity.findViewById<View>(id).performClick()
        button(ShadowDialog.getLatestDialog().window!!.decorView, "确定").performClick()
    }

    /** The bottom dialog the screen shows (its tag is the same for all of them). */
    fun dialog(activity: FragmentActivity): DialogFragment {
        idleUntil { activity.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") != null }
        return activity.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as DialogFragment
    }

    /** Moves the ruler that the screen's dialog shows to [value] and confirms. */
    fun ruler(activity: FragmentActivity, value: Float) {
        val dialog = dialog(activity).dialog!!
        dialog.findViewById<RuleView>(R.id.rulerView).setCurrentValue(value)
        dialog.findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { true }
    }

    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, value) -> activity.findViewById<TextView>(id).text = value }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps a submit button a second after the last tap (the app takes two taps within a second for one). */
    fun submit(activity: Activity, id: Int) {
        Thread.sleep(1100)
        click(activity, id)
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The values of one line of the chart [id] in the dialog the screen shows. */
    fun line(activity: FragmentActivity, id: Int = R.id.chart, set: Int = 0): List<Float> {
        val chart = dialog(activity).dialog!!.findViewById<com.yx.yunxhs.biz.health.detail.charts.MyLineChart>(id)
        idleUntil { chart.data != null }
        val line = chart.data.getDataSetByIndex(set)
        return (0 until line.entryCount).map { line.getEntryForIndex(it).y }
    }

    /** A record the user saved on an earlier day. */
    fun earlier(kind: String, days: Long, vararg fields: Pair<String, Any>) {
        user.records(kind) += json(*fields, "date" to java.time.LocalDate.now().minusDays(days), "time" to "08:00")
    }

    /** Waits for the app to show the toast [text] (the home tab's own toasts may come between). */
    fun toast(text: String) {
        idleUntil { ShadowToast.showedToast(text) }
        ShadowToast.reset()
    }
}
