/*
 * Checks that a patch running older firmware than the published one gets the update flow instead
 * of live data. The flow is a prompt, then an update dialog naming the new version, then a started
 * update service given the patch's address and the downloaded bytes. Bind publishes 1.1.0 while
 * the patch reports 1.0.0.
 */
package com.yx.yunxhs.health

import android.view.View
import android.widget.TextView
import com.ly.genjidialog.GenjiDialog
import com.solveno.mybluetooths.service.DfuService
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.dialog.NormalUpDateDialog
import devices.EcgPatch
import no.nordicsemi.android.dfu.DfuBaseService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EcgFirmwareTest : HealthRun() {

    @Test
    fun aNewerFirmwareIsOfferedDownloadedAndHandedToTheUpdate() {
        val patch = EcgPatch("C0:18:01:33:44:99", version = "1.0.0")
        val file = "firmware 1.1.0".toByteArray()
        bind(patch, firmware = "1.1.0" to file)
        // the patch runs another version than the published one: no live data, the prompt instead
        idleUntil { home.supportFragmentManager.fragments.any { it is GenjiDialog && it.view != null } }
        // The version mismatch keeps the app from switching the live data on.
        assertFalse(patch.transmitting)
        home.supportFragmentManager.fragments.filterIsInstance<GenjiDialog>().single().requireView()
            .findViewById<View>(R.id.btnSure).performClick()
        idleUntil { home.supportFragmentManager.fragments.any { it is NormalUpDateDialog && it.view != null } }
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<NormalUpDateDialog>().single().requireView()
        assertEquals("发现新版本1.1.0", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        // downloaded, the file goes to the patch's update service
        val update = startedService(DfuService::class.java)
        assertEquals(patch.device.address, update.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))
        assertArrayEquals(file, File(update.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)!!).readBytes())
    }
}
