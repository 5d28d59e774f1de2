package com.yx.yunxhs.rehab

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.home.HomeRun
import org.robolectric.shadows.ShadowToast
import android.Manifest
import android.os.Looper
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import devices.BleDevice
import devices.EcgPatch
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend
import java.time.Duration

/** A user at home whose check-in cards open this area's screens, as MyCardActivity starts them. */
abstract class RehabRun : HomeRun() {

    /** A logged-in user at home, past the first-run guide. */
    fun atHome(mobile: String) {
        home(mobile)
        shadowOf(app).clearNextStartedActivities()
    }

    /**
     * A user who wears the ECG patch bound to the profile (its firmware up to date) starts the app; the patch connects, sends
     * frames and keeps sending a heartbeat at [bpm] (the rate the patch's processing then reads).
     */
    fun wearingThePatch(mobile: String, bpm: Int): EcgPatch {
        val patch = EcgPatch("C0:00:00:00:" + mobile.takeLast(4).chunked(2).joinToString(":"))
        BleDevice.bluetoothOn()
        loggedInUser(mobile)
        StandInBackend.users[mobile]!!.profile.apply { addProperty("macAddress", patch.address); addProperty("snNo", patch.name); addProperty("version", patch.version) }
        grantPermissions()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        bindable(com.solveno.mybluetooths.newService.BluetoothService::class.java)
        stepService = bindable(com.yx.yunxhs.step.StepService::class.java)
        launch<Activity>()
        nextHome()
        shadowOf(app).clearNextStartedActivities()
        idleUntil { EcgDevicesRepository.getInstance().connectModel.value?.connectStatus == 2 && patch.transmitting }
        beats(patch, bpm, 4)
        return patch
    }

    /** The patch sends [beats] whole heartbeats at [bpm], then their time passes. */
    fun beats(patch: EcgPatch, bpm: Int, beats: Int) {
        patch.stream(bpm, beats * 60.0 / bpm)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(beats * 60_000L / bpm))
    }

    /** Taps a button that takes one tap a second (Utils.isFastClick), a second after the last tap. */
    fun tapLater(activity: Activity, id: Int) {
        Thread.sleep(1100)
        tap(activity, id)
    }

    /** The dialog of [type] the activity shows next. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, type: Class<T>): T {
        var found: T? = null
        idleUntil { activity.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true }?.also { found = type.cast(it) } != null }
        return found!!
    }

    /** Taps a view of a shown dialog. */
    fun tap(dialog: DialogFragment, id: Int) {
        dialog.dialog!!.findViewById<View>(id).performClick()
    }

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The toast shown next, after clearing the last one. */
    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** The right button of the ruler and input dialogs, after typing [input] where it has a field. */
    fun confirm(activity: FragmentActivity, type: Class<out DialogFragment>, input: String? = null) {
        val dialog = dialog(activity, type)
        input?.let { dialog.dialog!!.findViewById<TextView>(R.id.etInput).text = it }
        tap(dialog, R.id.tvBtnRight)
        idleUntil { true }
    }
}

/** The texts a view shows, joined by spaces. */
fun texts(view: View): String {
    if (view.visibility != View.VISIBLE) return ""
    val own = if (view is TextView) view.text.toString() else ""
    val children = if (view is android.view.ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) } else emptyList()
    return (listOf(own) + children).filter { it.isNotEmpty() }.joinToString(" ")
}

/** The rows a list shows, each as its texts. */
fun rows(list: android.view.ViewGroup): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it)) }
