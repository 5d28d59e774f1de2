package com.yx.yunxhs.health

import android.view.View
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.HistoryActivity
import devices.EcgPatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.HealthArea

@RunWith(RobolectricTestRunner::class)
class EcgHistoryTest : HealthRun() {

    @Test
    fun theRecordingIsExportedAndUploadedAndTheBackendFindsItsEvents() {
        val patch = EcgPatch("C0:18:01:33:44:88")
        val ecg = bind(patch).requireView()
        idleUntil { patch.transmitting }
        // tapped too early, with nothing recorded yet
        ecg.findViewById<View>(R.id.tvGotoHistory).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "数据量太少，请稍后上传数据" }
        // a minute fast, a minute slow, a minute normal (the app stops an empty recording at a query
        // and starts it at the next, so the patch records on its own here); the user comes back to the tab
        patch.record(bpm = 125, seconds = 60.0)
        patch.record(bpm = 50, seconds = 60.0)
        patch.record(bpm = 75, seconds = 60.0)
        home.findViewById<View>(R.id.flHome).performClick()
        home.findViewById<View>(R.id.flHealth).performClick()
        idleUntil { ecg.findViewById<TextView>(R.id.tvMin).text.toString() == "3" }
        shadowOf(app).clearNextStartedActivities()
        Thread.sleep(1_100) // the button ignores a tap within a second of the last
        ecg.findViewById<View>(R.id.tvGotoHistory).performClick()
        val history = next<HistoryActivity>()
        idleUntil { history.isFinishing }
        assertEquals("历史数据上传成功", ShadowToast.getTextOfLatestToast())
        // the patch exports whole frames of 144 samples
        assertEquals(180 * 125 / 144 * 144, user.records("ecgUpload").single().get("samples").asInt)
        val kinds = user.records("ecgEvent").groupBy { it.get("kind").asString }.mapValues { it.value.size }
        assertEquals(mapOf(HealthArea.TACHYCARDIA to 6, HealthArea.BRADYCARDIA to 6), kinds)
    }
}
