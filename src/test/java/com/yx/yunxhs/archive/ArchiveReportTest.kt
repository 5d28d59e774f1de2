/*
 * Tests the report screens reached from a visit record. One test adds an analysis report with two
 * gallery pictures, answering the picture picker through its result listener. It checks that the
 * saved file URLs point at the uploaded bytes and that the report reopens with its pictures. The
 * other test adds a check report, which is first refused for a missing time. It then checks that
 * the report appears under inspection reports but not under analysis reports.
 */
package com.yx.yunxhs.archive

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthRepository
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.biz.health.doc.HealthAnalysisReportActivity
import com.yx.yunxhs.biz.health.doc.HealthCaseDocmentActivity
import com.yx.yunxhs.biz.health.doc.HealthCheckReportAddActivity
import com.yx.yunxhs.biz.health.doc.HealthInspectionReportActivity
import com.yx.yunxhs.biz.health.doc.HealthMedicalRecordAddActivity
import com.yx.yunxhs.newbiz.activity.mine.doc.ImageActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ArchiveArea
import standin.StandInBackend
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ArchiveReportTest : ArchiveRun() {

    /** The user's visit record (saved earlier through the app's service), its row on the records screen. */
    private fun visitRow(): View {
        // Each call saves one more record and opens another records screen, while the wait below
        // expects exactly one row. So a test calls this once and keeps the row.
        runBlocking { HealthRepository.instance.patientIllRecordUpsert(MedicalArchivalItem("City Hospital", "Cardiology", "2026-03-01 09:00", "", "Hypertension")).await() }
        val list = open<HealthCaseDocmentActivity>(R.id.mliMedicalRecords).findViewById<RecyclerView>(R.id.rvCases)
        idleUntil { list.size() == 1 }
        return list.row(0)
    }

    /** A photo in the phone's gallery. */
    private fun photo(name: String, color: Int) = File(app.cacheDir, "$name.png").apply {
        // A 4x4 PNG filled with one color, so the two photos differ and their uploaded bytes can
        // be matched one to one.
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun anAnalysisReportIsSavedWithItsPicturesAndShown() {
        mineTab("13800000331")
        visitRow().findViewById<View>(R.id.mmrbAnalysisReport).performClick()
        val reports = next<HealthAnalysisReportActivity>()
        reports.click(R.id.clButtonAdd)
        val add = next<HealthMedicalRecordAddActivity>()
        add.type(R.id.nilHospitalProjectName, "Blood count")
        // No wheels are turned, so the picker's opening time is confirmed, and the list later
        // expects it to be today. The add-picture tile tapped next is the adapter's footer, not a
        // row.
        add.click(R.id.nilCaseTime); pickTime()
        (add.findViewById<RecyclerView>(R.id.rvUploadImage).adapter as BaseQuickAdapter<*, *>).footerLayout.performClick()
        idleUntil { true }
        clickText(add.dialog("NormalPictureSelectDialog")!!.requireView(), "相册")
        // The picker activity is only recorded as a started intent and never runs, so its result
        // is delivered by hand below.
        assertEquals(PictureSelectorActivity::class.java.name, nextIntent().component!!.className)
        val photos = listOf(photo("red", Color.RED), photo("blue", Color.BLUE))
        // the user picks two photos in the picker
        PictureSelectionConfig.listener.onResult(photos.map { LocalMedia().apply { path = it.path; compressPath = it.path; isCompressed = true } }.toMutableList())
        // The screen now counts the two pictures handed to it.
        assertEquals("资料图片:共2张", add.text(R.id.tvUploadImage))
        add.click(R.id.btnSubmit)
        idleUntil { add.isFinishing }

        val rows = reports.findViewById<RecyclerView>(R.id.rvList)
        idleUntil { rows.size() == 1 }
        assertEquals(listOf(LocalDate.now().toString()), rows.texts(R.id.tvDoctorTime))
        assertEquals(listOf("Blood count"), rows.texts(R.id.tvPayState))
        // fileUrl holds the uploaded pictures' URLs joined by commas, in upload order.
        val urls = StandInBackend.users["13800000331"]!!.records("report").single().get("fileUrl").asString.split(",")
        // Each URL's last path segment, with any query cut off, is the key under which ArchiveArea
        // keeps the uploaded bytes. These bytes must equal the two PNG files, in order.
        assertEquals(photos.map { it.readBytes().toList() }, urls.map { ArchiveArea.pictures[it.substringAfterLast('/').substringBefore('?')]!!.toList() })

        // the report opens with its pictures; a picture opens full size
        rows.row(0).performClick()
        val edit = next<HealthMedicalRecordAddActivity>()
        assertEquals("编辑检验报告", edit.text(R.id.tvTitle))
        val images = edit.findViewById<RecyclerView>(R.id.rvUploadImage)
        assertEquals(2, images.size())
        images.row(0).performClick()
        val image = next<ImageActivity>()
        // The full-size screen receives the picture's stored URL as its url extra and loads it
        // into its image view.
        assertEquals(urls[0], image.intent.getStringExtra("url"))
        idleUntil { image.findViewById<ImageView>(R.id.image).drawable != null }
    }

    @Test
    fun aCheckReportIsListedUnderInspectionReportsOnly() {
        mineTab("13800000332")
        val row = visitRow()
        row.findViewById<View>(R.id.mmrbMedicalReport).performClick()
        val inspections = next<HealthInspectionReportActivity>()
        inspections.click(R.id.clButtonAdd)
        val add = next<HealthCheckReportAddActivity>()
        add.type(R.id.nilHospitalProjectName, "Chest X-ray")
        add.click(R.id.btnSubmit)
        // Submitting without a time is refused with a toast, and the screen stays open.
        idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("时间不可以为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        add.click(R.id.nilCaseTime); pickTime()
        add.click(R.id.btnSubmit)
        idleUntil { add.isFinishing }
        val rows = inspections.findViewById<RecyclerView>(R.id.rvList)
        idleUntil { rows.size() == 1 }
        assertEquals(listOf("Chest X-ray"), rows.texts(R.id.tvRemark))
        // The same visit row, still held from visitRow, opens the analysis list, which must stay
        // empty: check reports are listed under inspection reports only.
        row.findViewById<View>(R.id.mmrbAnalysisReport).performClick()
        val analyses = next<HealthAnalysisReportActivity>()
        idleUntil { true }
        assertEquals(0, analyses.findViewById<RecyclerView>(R.id.rvList).size())
    }
}
