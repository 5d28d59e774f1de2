package com.yx.yunxhs.health

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.MineAddDeviceActivity
import com.yx.yunxhs.biz.mine.devices.MineDeivceBindByNumberActivity
import com.yx.yunxhs.biz.mine.devices.MineConnectEcgActivity
import com.yx.yunxhs.newbiz.dialog.NormalCenterDialog
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.common.widgets.dialog.EcgConnectAlertCenterDialog
import com.yx.yunxhs.newbiz.fragment.HealthEcgFragment
import devices.EcgPatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.HealthArea

@RunWith(RobolectricTestRunner::class)
class EcgDeviceTest : HealthRun() {

    @Test
    fun aPatchFoundBySearchIsBoundAndShowsTheLiveHeartRate() {
        val patch = EcgPatch("C0:18:01:33:44:55")
        // A second patch advertises too; bind checks that the search list holds both rows and taps
        // only the first, so exactly one device record is expected next.
        val ecg = bind(patch, EcgPatch("C0:18:01:33:44:66")).requireView()
        assertEquals(listOf(patch.name), user.records("device").map { it.get("snNo").asString })
        // the app switches the live data on
        idleUntil { patch.transmitting }
        patch.stream(bpm = 75, seconds = 10.0)
        idleUntil { ecg.findViewById<TextView>(R.id.tvHeart).text.toString() == "75" }
        assertEquals("状态: 连接", ecg.findViewById<TextView>(R.id.tvEcgStatus).text.toString())
        // the electrodes come off
        patch.leadOff = true
        // The lead-off flag reaches the app only inside samples, so a second of stream is sent
        // after it is set.
        patch.stream(bpm = 75, seconds = 1.0)
        idleUntil { ecg.findViewById<TextView>(R.id.tvEcgStatus).text.toString() == "状态: 脱落" }
    }

    @Test
    fun aPatchIsBoundByItsNumberAfterAWrongOneIsRefused() {
        val patch = EcgPatch("C0:18:01:12:34:56")
        // The published firmware is the patch's own version, as in bind's default, so no newer
        // firmware is offered to get in the way.
        val ecg = healthTab("13800000902") { HealthArea.firmware = patch.version to ByteArray(0) }.page<HealthEcgFragment>()
        shadowOf(app).clearNextStartedActivities()
        ecg.requireView().findViewById<View>(R.id.tvBindDevice).performClick()
        val add = next<MineAddDeviceActivity>()
        add.findViewById<View>(R.id.tvSearchProblem).performClick()
        idleUntil { add.supportFragmentManager.fragments.any { it is EcgConnectAlertCenterDialog && it.view != null } }
        add.supportFragmentManager.fragments.filterIsInstance<EcgConnectAlertCenterDialog>().single()
            .requireView().findViewById<View>(R.id.tvBtnLeft).performClick()
        val byNumber = next<MineDeivceBindByNumberActivity>()
        // Ten characters, where the app's rule asks for twelve, so confirming yields the format
        // toast and no connection.
        byNumber.findViewById<EditText>(R.id.etSn).setText("YX18011234")
        byNumber.findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "格式错误,SN码为12位数字或字母" }
        assertFalse(patch.connected)
        // The patch's name is its serial, the same value bind finds in the scan list.
        byNumber.findViewById<EditText>(R.id.etSn).setText(patch.name)
        byNumber.findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { user.profile.get("snNo")?.asString == patch.name && byNumber.isFinishing }
        // Binding by number also stores the patch's Bluetooth address in the profile, as the scan
        // path does.
        assertEquals(patch.device.address, user.profile.get("macAddress").asString)
    }

    @Test
    fun theMineTabListsTheOfferedDevicesAndUnbindsThePatch() {
        // Two offered products give two rows: the bound patch at index 0 and the unbound blood
        // pressure meter at index 1.
        HealthArea.catalogue += listOf(Triple("1", "心电记录仪", "YX-01"), Triple("2", "血压计", "BP-01"))
        val patch = EcgPatch("C0:18:01:33:44:57")
        bind(patch)
        home.findViewById<View>(R.id.flMine).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true }
        shadowOf(app).clearNextStartedActivities()
        home.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<View>(R.id.cardMineDevice).performClick()
        val devices = next<MineConnectEcgActivity>()
        // A lambda, so each call measures and lays out the list again and returns the rows as they
        // are after the adapter's latest update.
        val rows = { devices.findViewById<RecyclerView>(R.id.rvDeviceList).rows() }
        // Waits until the first row's serial is filled in as well as for the row count, since the
        // version and visibility checks below read that row.
        idleUntil { rows().size == 2 && rows()[0].findViewById<TextView>(R.id.tvDeviceSNData).text.isNotEmpty() }
        assertEquals(View.VISIBLE, rows()[0].findViewById<View>(R.id.cardviewDetail).visibility)
        assertEquals("固件版本号: ${patch.version}", rows()[0].findViewById<TextView>(R.id.tvDeviceVersion).text.toString())
        assertEquals("血压计", rows()[1].findViewById<TextView>(R.id.tvDeviceNameUnBind).text.toString())
        rows()[0].findViewById<View>(R.id.tvBind).performClick()
        idleUntil { devices.supportFragmentManager.fragments.any { it is NormalCenterDialog && it.view != null } }
        devices.supportFragmentManager.fragments.filterIsInstance<NormalCenterDialog>().single().requireView()
            .findViewById<View>(R.id.tvBtnRight).performClick()
        // Confirming the dialog's right button removes the device record and disconnects the
        // patch; row 0 then turns to its unbound card and the profile's serial is emptied.
        idleUntil { user.records("device").isEmpty() && !patch.connected }
        idleUntil { rows()[0].findViewById<View>(R.id.cardview).visibility == View.VISIBLE }
        assertEquals("", user.profile.get("snNo").asString)
    }
}
