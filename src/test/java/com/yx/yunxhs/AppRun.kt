package com.yx.yunxhs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltatix.xlib.utils.SPUtils
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import standin.StandInBackend

/**
 * Runs the app as it joins itself: the stand-in backend on loopback (started before the app reads
 * its addresses), the launcher from the manifest, and each screen from the intent the previous one
 * started.
 */
abstract class AppRun {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            StandInBackend.start()
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test is a fresh install on a device with a shared storage volume (SPUtils keeps the
     * preferences of the first application it saw), against a backend with no accounts yet.
     */
    @Before
    fun freshInstall() {
        StandInBackend.reset()
        shadowOf(app).clearNextStartedActivities()
        SPUtils.sp = null
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * The requests the app still had going are answered, and their answers handled, before the
     * next test resets the backend (an old token answered "expired" would log the next user out).
     */
    @After
    fun finishRequests() {
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - StandInBackend.lastRequest < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the main looper run (and background requests answer) until [done] holds, for up to 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the activity an intent names, through its whole creation. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The manifest's launcher. */
    fun <T : Activity> launch(): T = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** The next activity the app starts, without starting it. */
    fun nextIntent(): Intent {
        var intent: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertNotNull(intent)
        return intent!!
    }

    /** The first view under [root] (itself included) that [match] accepts. */
    fun find(root: View, match: (View) -> Boolean): View? = if (match(root)) root else
        (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** The view showing [text] under [root]. */
    fun button(root: View, text: String): View = find(root) { it is TextView && it.text.toString() == text }!!

    /** Taps the view showing [text] under [root]. */
    fun clickText(root: View, text: String) = tapped(button(root, text)).performClick()

    /** The view a tap on [view] reaches: itself or the nearest row around it that listens. */
    private fun tapped(view: View): View = if (view.hasOnClickListeners() || view.parent !is View) view else tapped(view.parent as View)

    /** Waits for the next activity the app starts and starts it. */
    fun <T : Activity> next(): T = start(nextIntent())
}
