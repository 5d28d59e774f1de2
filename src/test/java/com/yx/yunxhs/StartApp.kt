/*
 * Launches the app from its launcher entry, lets the first screen settle, then takes the screen it
 * starts next and dumps each one. For every screen it prints each visible non-blank text to the
 * console and writes a PNG of the window and of every showing dialog fragment's window.
 */
package com.yx.yunxhs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn -B test -Dtest=StartApp` runs the app from the manifest's
 * launcher against the stand-in backend and shows what the first screens display: their texts on
 * the console, and a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppRun() {

    @Test
    fun start() {
        val splash = launch<Activity>()
        show(splash)
        show(next<Activity>())
    }

    private fun show(activity: Activity) {
        // idleUntil is given a condition that already holds, so the call serves only to let queued
        // work settle before the views are read.
        idleUntil { true }
        val name = activity.javaClass.simpleName
        println("== $name")
        // Index 0 is the activity's own window. Each DialogFragment with a dialog adds its window
        // after it, so a dialog over the screen gets its own image, named with -dialog and its
        // index.
        val views = arrayListOf(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { fragment ->
            (fragment as? DialogFragment)?.dialog?.window?.decorView?.let { views.add(it) }
        }
        views.forEachIndexed { i, root ->
            texts(root)
            // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid
            // out still gets a 1x1 image instead of failing the run.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-$name${if (i == 0) "" else "-dialog$i"}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        }
    }

    private fun texts(view: View) {
        // A hidden or gone view skips its whole subtree. EditTexts are TextViews, so typed content
        // prints too.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("   ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
