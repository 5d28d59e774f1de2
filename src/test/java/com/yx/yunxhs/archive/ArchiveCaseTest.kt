/*
 * Adds two visit records through the add screen and checks that the records list shows them with
 * the later visit on top. It then opens that top record for editing and deletes it. The add helper
 * fills each field, including two picker dialogs, and returns only once the add screen is
 * finishing.
 */
package com.yx.yunxhs.archive

import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.doc.HealthCaseAddActivity
import com.yx.yunxhs.biz.health.doc.HealthCaseDocmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ArchiveCaseTest : ArchiveRun() {

    private fun HealthCaseDocmentActivity.add(hospital: String, day: Int, hour: Int, diagnosis: String) {
        click(R.id.clButtonAdd)
        val add = next<HealthCaseAddActivity>()
        assertEquals("添加就诊记录", add.text(R.id.tvTitle))
        add.type(R.id.nilHospitalName, hospital)
        add.type(R.id.etnilHospitalDepartmentInput, "Cardiology")
        // The date picker keeps its first two wheels as they open and turns the third to index day
        // - 1, so day 2 lands on the second. The texts expected below assume the untouched wheels
        // show the current year and month.
        add.click(R.id.nilCaseTime); pickTime(null, null, day - 1)
        // Hour and minute wheels are set by index, so hour 14 and minute 0 give 14:00.
        add.click(R.id.nilMin); pickTime(hour, 0)
        add.type(R.id.nilDiagnosis, diagnosis)
        add.click(R.id.btnSubmit)
        idleUntil { add.isFinishing }
    }

    @Test
    fun visitRecordsAreAddedListedNewestFirstAndDeleted() {
        mineTab("13800000321")
        val cases = open<HealthCaseDocmentActivity>(R.id.mliMedicalRecords)
        // The ISO date is cut to its first eight characters: year, month and the dash after them.
        // Appending 02 then gives the second of this month.
        val month = LocalDate.now().toString().substring(0, 8)
        cases.add("City Hospital", 1, 9, "Hypertension")
        cases.add("West Clinic", 2, 14, "Arrhythmia")
        val list = cases.findViewById<RecyclerView>(R.id.rvCases)
        idleUntil { list.adapter!!.itemCount == 2 }
        // The record with the later time, which is also the one added last, is listed first in
        // every column.
        assertEquals(listOf("${month}02 14:00", "${month}01 09:00"), list.texts(R.id.tvItemTime))
        assertEquals(listOf("West Clinic", "City Hospital"), list.texts(R.id.tvLineOne))
        assertEquals(listOf("Arrhythmia", "Hypertension"), list.texts(R.id.tvRemark))

        list.row(0).findViewById<android.view.View>(R.id.clItemTop).performClick()
        val edit = next<HealthCaseAddActivity>()
        assertEquals(listOf("编辑就诊记录", "${month}02", "14:00"), listOf(edit.text(R.id.tvTitle),
            edit.findViewById<android.view.View>(R.id.nilCaseTime).findViewById<android.widget.TextView>(R.id.tvInput).text.toString(),
            edit.findViewById<android.view.View>(R.id.nilMin).findViewById<android.widget.TextView>(R.id.tvInput).text.toString()))
        // Deleting from the edit screen removes the later visit and leaves the earlier one in the
        // list.
        edit.click(R.id.btndelete)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("City Hospital"), list.texts(R.id.tvLineOne))
    }
}
