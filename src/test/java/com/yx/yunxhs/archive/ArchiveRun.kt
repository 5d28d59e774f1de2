package com.yx.yunxhs.archive

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.utils.AppDictInfo
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend

/** A logged-in user on the Mine tab, with the dictionaries the archive reads published. */
abstract class ArchiveRun : HomeRun() {
    lateinit var mine: Fragment

    fun mineTab(mobile: String) {
        StandInBackend.dicts["SMOKING_HABIT"] = listOf("1" to "Never", "2" to "Daily")
        StandInBackend.dicts["SPORT_DETAIL"] = listOf("1" to "Rarely", "2" to "Weekly")
        StandInBackend.dicts["DRINK_HABIT"] = listOf("1" to "None", "2" to "Light", "3" to "Heavy")
        StandInBackend.dicts["MEAT_LOVE"] = listOf("1" to "Meat", "2" to "Vegetables")
        StandInBackend.dicts["TASTER_LOVE"] = listOf("1" to "Salty", "2" to "Sweet", "3" to "Spicy")
        StandInBackend.dicts["LABOUR_STRENGTH"] = listOf("1" to "Light", "2" to "Heavy")
        StandInBackend.dicts["DEFECATION_TIMES"] = listOf("1" to "Once a day", "2" to "Twice a day")
        // a fresh install: the app has not loaded its dictionaries yet
        AppDictInfo.dictinfoRequest = false
        val home = home(mobile)
        home.findViewById<View>(R.id.flMine).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true }
        mine = home.supportFragmentManager.findFragmentByTag("f3")!!
        shadowOf(app).clearNextStartedActivities()
    }

    /** The user taps an entry of the Mine tab; the screen it opens. */
    fun <T : Activity> open(id: Int): T {
        mine.requireView().findViewById<View>(id).performClick()
        return next()
    }

    /** A tap, a second or more after the last one (the app drops taps within a second of each other). */
    fun Activity.click(id: Int) = findViewById<View>(id).let { Utils.lastClickTime = 0; it.performClick() }
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Row [i] of a list as the user sees it, once laid out. */
    fun RecyclerView.row(i: Int): View {
        var row: View? = null
        idleUntil { measure(1080, 1920); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(i)?.itemView?.also { row = it } != null }
        return row!!
    }

    /** How many items a list holds (not counting its empty view). */
    fun RecyclerView.size() = (adapter as BaseQuickAdapter<*, *>).data.size

    /** The texts of a list's rows in view [id]. */
    fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /** Types [text] into the input of the field [id] (an EditText, or a line that holds one). */
    fun Activity.type(id: Int, text: String) {
        val field = findViewById<View>(id)
        (field as? EditText ?: field.findViewById(R.id.etInput)).setText(text)
    }

    /** In the open time picker, turns its wheels to [items] (first wheels first, null: as it is) and confirms. */
    fun pickTime(vararg items: Int?) {
        idleUntil { true }
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        wheels(root).zip(items.toList()).forEach { (wheel, item) -> item?.let { wheel.turnTo(it) } }
        clickText(root, "确定")
        idleUntil { true }
    }

    fun wheels(root: View): List<WheelView> = when (root) {
        is WheelView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { wheels(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Drags a wheel up or down until it shows [item], as a finger would. */
    fun WheelView.turnTo(item: Int) {
        var y = height / 2f
        val step = if (currentItem < item) -2 else 2
        val touch = { action: Int -> dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, width / 2f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN)
        while (currentItem != item) { y += step; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
    }
    fun FragmentActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment?
}
