package com.yx.yunxhs.health

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.EcgSearchListDialog
import com.yx.yunxhs.biz.mine.devices.MineAddDeviceActivity
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.HealthNewFragment
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.fragment.HealthEcgFragment
import devices.BleDevice
import devices.EcgPatch
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.newService.BluetoothService
import standin.HealthArea
import standin.StandInBackend

/** The health tab of a logged-in user, and an ECG patch bound through it. */
abstract class HealthRun : HomeRun() {

    lateinit var home: HomeActivity
    val user get() = StandInBackend.users.values.single()

    /** A fresh install runs in a fresh process: the app's static state starts over. */
    @Before
    fun freshProcess() {
        HomeActivity.isUpLoad = false
        HomeActivity.isClose = false
        HomeActivity.isCloseStatus = false
        HomeActivity.mBluetoothStartServiceSuccess = false
        BluetoothService.count = 0
        InitBluetooth.blueserviceflag = false
        InitBluetooth::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // and so do its Bluetooth scans
        BleDevice.adapter().let { adapter -> shadowOf(adapter).leScanCallbacks.toList().forEach { adapter.stopLeScan(it) } }
    }

    /**
     * The user leaves the app, and what the app posted to its main thread on the way out is
     * delivered (a LiveData whose post is left undelivered takes no later post in the next test).
     */
    @After
    fun leaveAndDeliver() {
        leave()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The user starts the app with the phone's Bluetooth on and opens the health tab; [before] the
     * app starts, the backend gets the user's data (and the patch firmware the operator published).
     */
    fun healthTab(mobile: String, before: () -> Unit = {}): HealthNewFragment {
        BleDevice.bluetoothOn()
        loggedInUser(mobile)
        before()
        grantPermissions()
        bindable(BluetoothService::class.java)
        stepService = bindable(com.yx.yunxhs.step.StepService::class.java)
        launch<android.app.Activity>()
        home = nextHome()
        shadowOf(app).clearNextStartedActivities()
        home.findViewById<View>(R.id.flHealth).performClick()
        idleUntil { (home.supportFragmentManager.findFragmentByTag("f1") as? HealthNewFragment)?.isResumed == true }
        return home.supportFragmentManager.findFragmentByTag("f1") as HealthNewFragment
    }

    inline fun <reified T : Fragment> HealthNewFragment.page(): T {
        idleUntil { childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.view != null }
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Rows of a list, laid out as the screen would. */
    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 4000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * From the ECG page the user searches for the patch and taps it in the list; it connects and
     * is bound. The operator published [firmware] before (by default the one the patch runs).
     */
    fun bind(patch: EcgPatch, vararg others: EcgPatch, firmware: Pair<String, ByteArray> = patch.version to ByteArray(0)): HealthEcgFragment {
        val ecg = healthTab("13800000900") { HealthArea.firmware = firmware }.page<HealthEcgFragment>()
        shadowOf(app).clearNextStartedActivities()
        ecg.requireView().findViewById<View>(R.id.tvBindDevice).performClick()
        val add = next<MineAddDeviceActivity>()
        idleUntil { (listOf(patch) + others).all { it.advertise() } }
        val dialog = add.supportFragmentManager.fragments.filterIsInstance<EcgSearchListDialog>().single()
        idleUntil { dialog.view != null }
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rvList).rows()
        check(rows.size == 1 + others.size) { "listed ${rows.size}" }
        rows.single { it.findViewById<android.widget.TextView>(R.id.tvDeviceName).text == patch.name }.performClick()
        idleUntil { user.profile.get("snNo")?.asString == patch.name && add.isFinishing }
        return ecg
    }
}
