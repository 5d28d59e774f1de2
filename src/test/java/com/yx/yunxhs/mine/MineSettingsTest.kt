/*
 * Robolectric tests that drive the settings screen reached from the mine tab, one freshly
 * logged-in mobile number per test so each test's records in StandInBackend stay apart. Each test
 * opens settings through settings(mobile) and then taps views and waits with idleUntil. It then
 * checks the result in three places: screen texts, the users, tokens and records held by
 * StandInBackend and MineArea, or the intent the app starts next. The four flows are the about and
 * permission pages, feedback with two pictures, account cancellation and logging out.
 */
package com.yx.yunxhs.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.AboutUsActivity
import com.yx.yunxhs.biz.mine.feedback.MineFeedbackActivity
import com.yx.yunxhs.biz.mine.login.LoginMobileActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.biz.mine.setting.CancelAccountActivity
import com.yx.yunxhs.common.widgets.normal.NormalInputRect
import com.yx.yunxhs.newbiz.activity.mine.setting.MineNewSettingActivity
import com.yx.yunxhs.newbiz.activity.mine.setting.PermissionActivity
import com.yx.yunxhs.newbiz.activity.mine.setting.PrivacyManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MineArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class MineSettingsTest : MineRun() {

    /**
     * Opens the mine tab as the given user and taps the settings icon; the activity that tap
     * starts is returned typed as the settings screen.
     */
    private fun settings(mobile: String): MineNewSettingActivity = open(mineTab(mobile), R.id.ivBtnSetting)

    @Test
    fun settingsOpenAboutAndThePermissionsTheAppHolds() {
        val settings = settings("13800000051")
        val about = open<AboutUsActivity>(settings, R.id.msiSettingAboutUs)
        val installed = app.packageManager.getPackageInfo(app.packageName, 0)
        // The expected text comes from the installed package itself, so the check follows whatever
        // version the build carries; a versionName of 1.2 with versionCode 7 must read "1.2(7)".
        assertEquals("${installed.versionName}(${installed.longVersionCode})", about.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        // The permission page is two steps deep: the privacy manager from settings, then its
        // privacy card.
        val permissions = open<PermissionActivity>(open<PrivacyManagerActivity>(settings, R.id.msiPrivacy), R.id.cardPrivacy)
        // location was allowed, Bluetooth is off
        assertEquals("已开启", permissions.findViewById<TextView>(R.id.tvLocation).text.toString())
        // The location row shows the granted label, while Bluetooth, being off, offers the
        // go-to-settings label instead.
        assertEquals("去设置", permissions.findViewById<TextView>(R.id.tvBlueTooth).text.toString())
    }

    @Test
    fun feedbackWithPicturesIsSent() {
        // Seeded before the screen opens so its type list loads them; choosing "使用问题" must later
        // submit its key "2".
        StandInBackend.dicts["FEEDBACK_TYPE"] = listOf("1" to "功能建议", "2" to "使用问题")
        val feedback = open<MineFeedbackActivity>(settings("13800000052"), R.id.msiSettingFeedback)
        val root = feedback.window.decorView
        // Waits for the type list to arrive from the dictionary, since clicking earlier would find
        // no such text.
        idleUntil { find(root) { it is TextView && it.text.toString() == "使用问题" } != null }
        // Validation runs in order: with nothing filled the type prompt comes first, and only once
        // a type is chosen does the description prompt appear.
        toast("请选择反馈类型") { feedback.findViewById<View>(R.id.tvFeedbackConfirm).performClick() }
        click(root, "使用问题")
        toast("请描述您遇到的问题") { feedback.findViewById<View>(R.id.tvFeedbackConfirm).performClick() }
        feedback.findViewById<NormalInputRect>(R.id.nirFeedback).inputContent = "心电图打不开"
        feedback.findViewById<EditText>(R.id.etFeedbackMobileInput).setText("13800000052")
        val pictures = feedback.findViewById<RecyclerView>(R.id.rvUploadImage)
        // The last child of the upload list is the add tile; pictures already chosen sit before
        // it.
        pictures.getChildAt(pictures.childCount - 1).performClick()
        click(dialog(feedback, "NormalPictureSelectDialog"), "相册")
        pick(photo("a.png"), photo("b.png"))
        // Two picked photos plus the add tile give three items.
        idleUntil { pictures.adapter!!.itemCount == 3 }
        feedback.findViewById<View>(R.id.tvFeedbackConfirm).performClick()
        idleUntil { feedback.isFinishing }
        // single() also fails if the submission was stored more than once.
        val sent = StandInBackend.users["13800000052"]!!.records("feedback").single()
        assertEquals(listOf("2", "心电图打不开", "13800000052"), listOf("type", "text", "contact").map { sent[it].asString })
        // Attachments are keyed by the feedback's businessId, so both pictures must be tied to
        // this very record.
        assertEquals(2, MineArea.attachments[sent["businessId"].asString]!!.size)
    }

    @Test
    fun cancellingTheAccountRemovesItOnceConfirmed() {
        val cancel = open<CancelAccountActivity>(settings("13800000053"), R.id.cardLoginOut)
        assertEquals("将13800000053所绑定的账号注销", cancel.findViewById<TextView>(R.id.tvAccount).text.toString())
        // Cancelling stays disabled until the confirmation check is ticked.
        assertFalse(cancel.findViewById<View>(R.id.tvCancel).isEnabled)
        cancel.findViewById<View>(R.id.ivCheck).performClick()
        cancel.findViewById<View>(R.id.tvCancel).performClick()
        idleUntil { cancel.isFinishing }
        // The user's entry is gone from the backend after the confirmed cancellation.
        assertNull(StandInBackend.users["13800000053"])
        // The local session token is cleared to an empty string, not left stale.
        assertEquals("", LoginUtils.getUserToken())
    }

    @Test
    fun loggingOutEndsTheSessionAndReturnsToLogIn() {
        val settings = settings("13800000054")
        settings.findViewById<View>(R.id.tvLoginOut).performClick()
        click(dialog(settings, "NormalCenterDialog"), "退出")
        idleUntil { settings.isFinishing }
        // Logging out through the centre dialog's confirm button removes every token the backend
        // held.
        assertTrue(StandInBackend.tokens.isEmpty())
        // The login-by-mobile screen is what the app starts next.
        assertEquals(LoginMobileActivity::class.java.name, nextIntent().component!!.className)
    }
}
