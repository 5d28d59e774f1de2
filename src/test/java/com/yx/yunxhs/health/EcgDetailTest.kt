/*
 * Drives a bound patch from the health tab into the ECG detail screen and then into the landscape
 * screen, and checks that the heart rate follows the streamed rate on whichever screen is in
 * front. Each screen is caught with next and awaited with idleUntil before the patch streams, so
 * the samples land on the view under test.
 */
package com.yx.yunxhs.health

import android.view.View
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.EcgViewLandscapeActivity
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.newbiz.healthfragment.DetailEcgFragment
import devices.EcgPatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EcgDetailTest : HealthRun() {

    @Test
    fun theLiveEcgShowsTheHeartRateUprightAndLandscape() {
        val patch = EcgPatch("C0:18:01:33:44:77")
        val ecg = bind(patch).requireView()
        idleUntil { patch.transmitting }
        // Bind already started the add-device activity, so clearing the started list makes next
        // below return the detail activity opened by this click.
        shadowOf(app).clearNextStartedActivities()
        ecg.findViewById<View>(R.id.tvGotoCurrent).performClick()
        val detail = next<HealthECGDetailActivity>()
        // The stream below starts only once the detail page's fragment is resumed and its view
        // exists.
        idleUntil { detail.supportFragmentManager.fragments.any { it is DetailEcgFragment && it.isResumed } }
        val live = detail.supportFragmentManager.fragments.filterIsInstance<DetailEcgFragment>().single().requireView()
        patch.stream(bpm = 60, seconds = 10.0)
        idleUntil { live.findViewById<TextView>(R.id.tvBpmHeartrate).text.toString() == "60/bpm" }
        assertEquals("连接", live.findViewById<TextView>(R.id.tvStatus).text.toString())
        // turned to landscape, the samples go to the landscape view
        live.findViewById<View>(R.id.ivHealthScale).performClick()
        val landscape = next<EcgViewLandscapeActivity>()
        patch.stream(bpm = 100, seconds = 15.0)
        idleUntil { landscape.findViewById<TextView>(R.id.tvBpmHeartrate).text.toString() == "100/bpm" }
        // After the turn to landscape, the 100 bpm samples update only the landscape view, so the
        // upright page keeps its last reading of 60.
        assertEquals("60/bpm", live.findViewById<TextView>(R.id.tvBpmHeartrate).text.toString())
    }
}
