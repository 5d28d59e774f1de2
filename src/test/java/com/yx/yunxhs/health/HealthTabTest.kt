package com.yx.yunxhs.health

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.newbiz.activity.health.GuidePageEcgActivity
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.fragment.HealthBloodSuggerFragment
import com.yx.yunxhs.newbiz.fragment.HealthBooldPressureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class HealthTabTest : HealthRun() {

    /**
     * Turns the field pairs into a map and then, through the backend's Gson, into the JSON object
     * shape that user records hold; with a repeated key, toMap keeps the last value.
     */
    private fun record(vararg fields: Pair<String, Any>) = StandInBackend.gson.toJsonTree(fields.toMap()).asJsonObject

    @Test
    fun theCardsShowTheLatestPressureAndSugarAndExplainThem() {
        val tab = healthTab("13800000911") {
            // what the check-in cards stored
            user.records("bloodPressure") += listOf(record("date" to "2026-12-17", "time" to "07:30", "high" to 152, "low" to 95),
                record("date" to "2026-12-16", "time" to "08:00", "high" to 128, "low" to 82))
            // Type "1" and type "3" readings fill separate fields on the sugar card, 5.2 and 8.4.
            user.records("bloodSugar") += listOf(record("type" to "1", "time" to "2026-12-17 07:00", "value" to 5.2),
                record("type" to "3", "time" to "2026-12-17 09:00", "value" to 8.4))
        }
        val pressure = tab.page<HealthBooldPressureFragment>().requireView()
        // The card texts end in a space, so the comparisons include it.
        idleUntil { pressure.findViewById<TextView>(R.id.tvHighBlood).text.toString() == "152 " }
        assertEquals("95 ", pressure.findViewById<TextView>(R.id.tvLowBlood).text.toString())
        assertEquals("2026-12-17 07:30", pressure.findViewById<TextView>(R.id.tvBloodTime).text.toString())
        val sugar = tab.page<HealthBloodSuggerFragment>().requireView()
        assertEquals("5.2 ", sugar.findViewById<TextView>(R.id.tvBloodSugarKong).text.toString())
        assertEquals("8.4 ", sugar.findViewById<TextView>(R.id.tvBloodSugarBao).text.toString())
        // the explanation opens from the suggestion
        pressure.findViewById<TextView>(R.id.tvSuggest).performClick()
        // The dialog is a child of the pressure fragment, so that fragment's child manager is
        // searched.
        val page = tab.page<HealthBooldPressureFragment>()
        idleUntil { page.childFragmentManager.fragments.any { it is BloodPressureDescDialog && it.view != null } }
        val dialog = page.childFragmentManager.fragments.filterIsInstance<BloodPressureDescDialog>().single().requireView()
        assertEquals("血压提示", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The explanation quotes the newest reading as high/low.
        assertTrue(dialog.findViewById<TextView>(R.id.tvContent).text.contains("152/95"))
    }

    @Test
    fun theEcgGuideShowsOnTheFirstVisitOfTheTabOnly() {
        healthTab("13800000912")
        val guide = next<GuidePageEcgActivity>()
        val image = guide.findViewById<ImageView>(R.id.ivImage)
        // Starts with the first image; each of the seven clicks adds the next, giving eight
        // resources in order.
        val shown = mutableListOf(shadowOf(image.drawable).createdFromResId)
        repeat(7) {
            image.performClick()
            shown += shadowOf(image.drawable).createdFromResId
        }
        assertEquals(listOf(R.mipmap.guide_page_ecg_1, R.mipmap.guide_page_ecg_2, R.mipmap.guide_page_ecg_3, R.mipmap.guide_page_ecg_4,
            R.mipmap.guide_page_ecg_5, R.mipmap.guide_page_ecg_6, R.mipmap.guide_page_ecg_7, R.mipmap.guide_page_ecg_8), shown)
        // A click on the last image closes the guide.
        image.performClick()
        assertTrue(guide.isFinishing)
        home.findViewById<View>(R.id.flHome).performClick()
        home.findViewById<View>(R.id.flHealth).performClick()
        idleUntil { true }
        // No activity started after returning to the tab: the guide is shown on the first visit
        // only.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
