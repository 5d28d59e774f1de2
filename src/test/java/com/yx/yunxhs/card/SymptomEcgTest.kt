/*
 * Covers the symptom and ECG cards. Symptoms are found through search, recorded for today and then
 * deleted. The ECG wear-time target is set with the ruler and later replaced by a doctor-side one.
 * Symptom definitions come from CardArea.symptoms, which must be filled before the card is opened.
 */
package com.yx.yunxhs.card

import android.view.View
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.ecg.EcgActivity
import com.yx.yunxhs.newbiz.activity.card.symptom.SymptomHomeActivity
import com.yx.yunxhs.newbiz.activity.card.symptom.SymptomSearchActivity
import com.yx.yunxhs.newbiz.activity.card.symptom.SymptomSearchHomeActivity
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CardArea

@RunWith(RobolectricTestRunner::class)
class SymptomEcgTest : CardRun() {

    @Test
    fun symptomsFoundBySearchAreRecordedForTodayAndCanBeDeleted() {
        cardUser("13900000031", "TASK-009")
        // Three published symptoms, two of which match the search text 头.
        listOf("头痛" to "头部疼痛", "头晕" to "头部昏沉", "胸闷" to "胸部憋闷").forEachIndexed { i, (name, definition) ->
            CardArea.symptoms += json("id" to "sy$i", "name" to name, "definition" to definition)
        }
        val symptoms = open<SymptomHomeActivity>("TASK-009")
        idleUntil { symptoms.findViewById<View>(R.id.RlEmpty).visibility == View.VISIBLE }
        click(symptoms, R.id.tvRecordSymptom)
        val chosen = next<SymptomSearchHomeActivity>()
        // Adds the second hit and then the first, so the chosen list, kept in tap order, reads 头晕
        // before 头痛.
        for (pick in listOf(1, 0)) {
            click(chosen, R.id.tvSearchInput)
            val search = next<SymptomSearchActivity>()
            click(search, R.id.tvSearch)
            // An empty search is refused with a toast before any text is typed.
            toast("请输入症状名称")
            type(search, R.id.etSearchInput to "头")
            click(search, R.id.tvSearch)
            idleUntil { rows(search).size == 2 }
            assertEquals(listOf("头痛", "头晕"), rows(search).map { text(it, R.id.tvName) })
            rows(search)[pick].findViewById<View>(R.id.ivAdd).performClick()
        }
        idleUntil { rows(chosen).size == 2 }
        assertEquals(listOf("头晕", "头痛"), rows(chosen).map { text(it, R.id.tvName) })
        click(chosen, R.id.tvRecordSymptom)
        // Recording the chosen symptoms finishes the chooser screen.
        idleUntil { chosen.isFinishing }

        val again = open<SymptomHomeActivity>("TASK-009")
        idleUntil { rows(again).size == 2 }
        assertEquals(listOf("头晕", "头痛"), rows(again).map { text(it, R.id.tv_name) })
        // Each row also shows the symptom's definition from CardArea.
        assertEquals("头部昏沉", text(rows(again)[0], R.id.tv_description))
        rows(again)[0].findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { rows(again).size == 1 }
        // Deleting the first row removes 头晕 from the stored records as well.
        assertEquals(listOf("头痛"), user.records("symptom").map { it.get("name").asString })
    }

    @Test
    fun theEcgWearTimeTargetIsSetAndKept() {
        cardUser("13900000032", "TASK-024")
        val ecg = open<EcgActivity>("TASK-024")
        idleUntil { text(ecg, R.id.tvGotoSetting) == "去设置" }
        click(ecg, R.id.tvGotoSetting)
        ruler(ecg, 120f)
        // A target the user set ends with a comma, and the value is saved as a single ecgTarget
        // record.
        idleUntil { text(ecg, R.id.tvSetting) == "心电仪佩戴时长目标：120分钟，" }
        assertEquals(120, user.records("ecgTarget").single().get("value").asInt)
        val again = open<EcgActivity>("TASK-024")
        idleUntil { text(again, R.id.tvSetting) == "心电仪佩戴时长目标：120分钟，" }
        // After reopening, the button reads 去修改 instead of 去设置.
        assertEquals("去修改", text(again, R.id.tvGotoSetting))
        // the doctor's side sets the target: the screen shows it and offers no change
        user.records("ecgTarget")[0] = json("value" to 90, "origin" to 1)
        val third = open<EcgActivity>("TASK-024")
        idleUntil { text(third, R.id.tvSetting) == "心电仪佩戴时长目标：90分钟" }
        click(third, R.id.tvGotoSetting)
        // The doctor's target opens the dialog that shows 90, not the ruler.
        assertEquals("90", (dialog(third) as DocIssueDialog).dialog!!.findViewById<TextView>(R.id.tvInput).text.toString())
    }
}
