package com.yx.yunxhs.mine

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A logged-in user on the Mine tab, with the ways a user works its screens and dialogs. */
abstract class MineRun : HomeRun() {

    /** The user opens the app and the Mine tab; answers the tab's view. */
    fun mineTab(mobile: String): View {
        val home = home(mobile)
        home.findViewById<View>(R.id.flMine).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true }
        val view = home.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        idleUntil { view.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        shadowOf(app).clearNextStartedActivities()
        return view
    }

    /** Clicks the view [id] on [root] and starts the screen it opens. */
    fun <T : Activity> open(root: View, id: Int): T {
        root.findViewById<View>(id).performClick()
        return next()
    }

    fun <T : Activity> open(activity: Activity, id: Int): T = open(activity.window.decorView, id)

    /** Clicks what shows [text] (the text itself or the row around it that takes clicks). */
    fun click(root: View, text: String) {
        clickText(root, text)
        idleUntil { true }
    }

    /** The view of the dialog fragment [tag] the screen shows. */
    fun dialog(activity: FragmentActivity, tag: String): View {
        idleUntil { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** The user does [action] and the app answers with the toast [text]. */
    fun toast(text: String, action: () -> Unit) {
        ShadowToast.reset()
        action()
        try {
            idleUntil { ShadowToast.showedToast(text) }
        } catch (e: IllegalStateException) {
            throw AssertionError("no toast \"$text\", last: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** A photo on the device. */
    fun photo(name: String): String {
        val file = File(app.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** The picture picker (PictureSelector) opened; the user picks these photos in it. */
    fun pick(vararg paths: String) {
        val picker = nextIntent()
        check(picker.component!!.packageName == app.packageName && picker.component!!.className.startsWith("com.luck.picture")) { "opened $picker" }
        PictureSelectionConfig.listener.onResult(paths.map { LocalMedia().apply { path = it; compressPath = it } }.toMutableList())
        idleUntil { true }
    }
}
