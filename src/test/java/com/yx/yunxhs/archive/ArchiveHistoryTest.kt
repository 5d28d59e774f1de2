/*
 * Covers two kinds of archive screen reached from the Mine tab. The first test picks drug
 * allergies and family history on two tag screens built from the backend dictionaries. It checks
 * that each kind is saved as its own disease record and that the chosen tags come back marked. The
 * second test saves blood fat values for a visit through the key indicator screen, after an
 * out-of-range value is refused. It then checks that the values stay with their own kind and
 * reload when the screen is opened again.
 */
package com.yx.yunxhs.archive

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthRepository
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.biz.health.doc.HealthCaseDocmentActivity
import com.yx.yunxhs.biz.health.doc.HealthDrugHistoryActivity
import com.yx.yunxhs.biz.health.doc.HealthFamilyHistoryActivity
import com.yx.yunxhs.biz.health.doc.keyindicator.HealthKeyIndicatorActivity
import com.yx.yunxhs.common.utils.Utils
import com.veltatix.xlib.widgets.flowlayout.TagFlowLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ArchiveArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class ArchiveHistoryTest : ArchiveRun() {

    /**
     * Both history screens put their choices in a tag layout with this id, one child per
     * dictionary entry.
     */
    private fun tags(screen: android.app.Activity) = screen.findViewById<TagFlowLayout>(R.id.tagFlowHistory)

    @Test
    fun drugAllergiesAndFamilyHistoryAreKeptApart() {
        // These are set before mineTab, which fills only other dictionary keys, so these entries
        // reach the app.
        StandInBackend.dicts["ALLERGIC_HISTORY"] = listOf("a1" to "Penicillin", "a2" to "Aspirin", "a3" to "Sulfa")
        StandInBackend.dicts["FAMILY_HISTORY"] = listOf("f1" to "Diabetes", "f2" to "Hypertension")
        mineTab("13800000341")
        val drugs = open<HealthDrugHistoryActivity>(R.id.mliDrugHistory)
        idleUntil { tags(drugs).childCount == 3 }
        // Tags 0 and 2 are the first and third ALLERGIC_HISTORY entries, a1 and a3.
        tags(drugs).getChildAt(0).performClick()
        tags(drugs).getChildAt(2).performClick()
        drugs.click(R.id.tvConfirm)
        idleUntil { drugs.isFinishing }
        val family = open<HealthFamilyHistoryActivity>(R.id.mliFamilyHistory)
        idleUntil { tags(family).childCount == 2 }
        assertEquals(listOf("Diabetes", "Hypertension"), (0 until 2).map { (tags(family).getChildAt(it) as TextView).text.toString() })
        tags(family).getChildAt(1).performClick()
        family.click(R.id.tvConfirm)
        idleUntil { family.isFinishing }
        // Records are keyed by their type: 1 holds the allergy codes and 2 the family codes, each
        // list joined by commas.
        assertEquals(mapOf(1 to "a1,a3", 2 to "f2"), StandInBackend.users["13800000341"]!!.records("disease")
            .associate { it.get("type").asInt to it.get("disease").asString })
        // opened again, the allergies chosen are marked
        val again = open<HealthDrugHistoryActivity>(R.id.mliDrugHistory)
        idleUntil { tags(again).childCount == 3 && tags(again).selectedList == setOf(0, 2) }
        assertEquals(listOf(true, false, true), (0 until 3).map { tags(again).getChildAt(it).isSelected })
    }

    @Test
    fun keyIndicatorsAreSavedPerKindAndAnOutOfRangeBloodFatRefused() {
        ArchiveArea.indicators["BLOOD_FAT"] = listOf("tc" to "Total cholesterol", "tg" to "Triglycerides")
        ArchiveArea.indicators["RENAL_FUNCTION"] = listOf("cr" to "Creatinine", "bun" to "Urea nitrogen", "ua" to "Uric acid")
        mineTab("13800000342")
        // The visit is saved straight through the repository, so the records list has one row to
        // open indicators from.
        runBlocking { HealthRepository.instance.patientIllRecordUpsert(MedicalArchivalItem("City Hospital", "Cardiology", "2026-03-01 09:00", "", "Hypertension")).await() }
        val cases = open<HealthCaseDocmentActivity>(R.id.mliMedicalRecords).findViewById<RecyclerView>(R.id.rvCases)
        idleUntil { cases.size() == 1 }
        cases.row(0).findViewById<View>(R.id.mmrbKeyIndicator).performClick()
        val kpi = next<HealthKeyIndicatorActivity>()
        val tabs = kpi.findViewById<TabLayout>(R.id.tabKeyIndicator)
        assertEquals(listOf("血脂", "血糖", "肾功能", "影像"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabTitle).text.toString() })
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which is the
        // position here. So page(0) is the blood fat tab, and it is null until that page is
        // created.
        val page = { i: Int -> kpi.supportFragmentManager.findFragmentByTag("f$i") as Fragment? }
        idleUntil { page(0)?.view != null }
        val fat = page(0)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { fat.size() == 2 }
        assertEquals(listOf("Total cholesterol", "Triglycerides"), fat.texts(R.id.tvIndicatorName))
        fat.row(0).findViewById<EditText>(R.id.etIndicatorValue).setText("55")
        // Resetting the app's click guard keeps this tap from being dropped as too soon after the
        // last one.
        Utils.lastClickTime = 0
        page(0)!!.requireView().findViewById<View>(R.id.textSubmit).performClick()
        // The range check runs on the tap itself, so the toast is read without waiting, and 55 is
        // refused as a blood fat value.
        assertEquals("请填写正常血脂数据", ShadowToast.getTextOfLatestToast())
        fat.row(0).findViewById<EditText>(R.id.etIndicatorValue).setText("5.2")
        fat.row(1).findViewById<EditText>(R.id.etIndicatorValue).setText("1.7")
        Utils.lastClickTime = 0
        page(0)!!.requireView().findViewById<View>(R.id.textSubmit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "添加成功" }

        kpi.findViewById<ViewPager2>(R.id.vp2KeyIndicator).currentItem = 2
        idleUntil { page(2)?.view != null }
        val renal = page(2)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { renal.size() == 3 }
        // The renal page starts empty, so values entered for blood fat are not copied to another
        // kind.
        assertEquals(listOf("", "", ""), renal.texts(R.id.etIndicatorValue))
        // the blood fat values come back when the visit's indicators are opened again
        cases.row(0).findViewById<View>(R.id.mmrbKeyIndicator).performClick()
        val again = next<HealthKeyIndicatorActivity>()
        idleUntil { (again.supportFragmentManager.findFragmentByTag("f0") as Fragment?)?.view?.findViewById<RecyclerView>(R.id.recyclerview)?.size() == 2 }
        assertEquals(listOf("5.2", "1.7"), again.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<RecyclerView>(R.id.recyclerview).texts(R.id.etIndicatorValue))
    }
}
