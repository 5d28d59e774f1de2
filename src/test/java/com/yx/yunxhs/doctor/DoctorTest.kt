/*
 * Tests the doctor and customer-service features reached from the Community and Mine tabs, with
 * doctors published into DoctorArea and users kept in StandInBackend. One test lists a relative's
 * signed doctors and chats with one, checking both the chat screen and the EMClient conversation
 * store. Others sign a doctor up by scanned code and by phone search, open the customer-service
 * chat, decode the user's own QR code with ZXing, and load a published template page. mine() is
 * the shared entry for the Mine-tab tests: it opens the tab with camera and microphone permission
 * granted. signed() reads back the doctor sign-ups stored for a user so each test can check what
 * the server kept.
 */
package com.yx.yunxhs.doctor

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.easeui.ECChatActivity
import com.yx.yunxhs.biz.mine.qrcode.MineQrcodeActivity
import com.yx.yunxhs.biz.mine.qrcode.MineSearchIdActivity
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DoctorArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class DoctorTest : HomeRun() {

    /**
     * The published mobile is 1360000000 plus the id's last character, so D4 gets 13600000004; a
     * null deptNo leaves the field out.
     */
    private fun publish(id: String, name: String, deptNo: String? = "01") = DoctorArea.doctors.add(JsonObject().apply {
        addProperty("id", id); addProperty("name", name); addProperty("remark", "$name, cardiology")
        addProperty("mobile", "1360000000${id.last()}"); deptNo?.let { addProperty("deptNo", it) }
    })

    /**
     * Lists, in stored order, the doctor ids that a user has signed up with.
     */
    private fun signed(mobile: String) = StandInBackend.users[mobile]!!.records("doctorSign").map { it.get("doctorId").asString }

    /** The Mine tab of a user who starts the app, with camera and microphone allowed. */
    private fun mine(mobile: String): Fragment {
        val home = home(mobile)
        shadowOf(app).clearNextStartedActivities()
        // Permissions are granted before the tab opens, so the scan and chat screens opened from
        // it can use the camera and microphone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        home.findViewById<View>(R.id.flMine).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true }
        return home.supportFragmentManager.findFragmentByTag("f3")!!
    }

    /**
     * Collects matching views depth first in layout order; a matching view is returned without
     * searching its own children.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!) else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList()

    @Test
    fun theDoctorsOfARelativeAndAChatWithOne() {
        publish("D1", "Dr. Chen"); publish("D2", "Dr. Lin")
        loggedInUser("13700000041")
        val li = StandInBackend.users["13700000041"]!!.apply { profile.addProperty("name", "Li Na") }
        // The relative is signed with D2 first and then D1, and the list below shows them in that
        // order.
        listOf("D2", "D1").forEach { id -> li.records("doctorSign").add(JsonObject().apply { addProperty("doctorId", id) }) }
        val home = home("13800000041")
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The family record links the user to the relative through her patientId, which is how the
        // Community tab finds her doctors.
        StandInBackend.users["13800000041"]!!.records("family").add(JsonObject().apply { addProperty("id", "F1"); addProperty("patientId", li.id) })
        home.findViewById<View>(R.id.flCommunity).performClick()
        // Fragment tag "f2" is the Community tab; the test waits until its doctor card shows a
        // name before opening the full list.
        idleUntil { home.supportFragmentManager.findFragmentByTag("f2")?.view?.findViewById<TextView>(R.id.tvDoc)?.text?.toString() == "Dr. Chen" }
        home.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<View>(R.id.ClDocData).performClick()
        val doctors = next<HealthDoctorAllActivity>()
        val list = doctors.findViewById<RecyclerView>(R.id.rvDoctorList)
        val names = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvDoctorName).text.toString() } }
        idleUntil { names() == listOf("Dr. Lin", "Dr. Chen") }
        // Child 1 is the second doctor listed, D1, so the conversation is looked up under that id.
        list.getChildAt(1).performClick()
        val chat = next<ECChatActivity>()
        val root = chat.findViewById<View>(R.id.clRoot)
        // The chat is ready once the doctor's name appears somewhere in its views.
        idleUntil { find(root, TextView::class.java).any { it.text.toString() == "Dr. Chen" } }
        val input = find(root, EditText::class.java).single()
        for (text in listOf("Hello", "My pressure is high")) {
            input.setText(text)
            // The chat has exactly one input and one button, so single() finds them; each message
            // is sent before the next is typed.
            find(root, Button::class.java).single().performClick()
        }
        val shown = find(root, TextView::class.java).map { it.text.toString() }
        // Only the two sent texts are kept, in the order they appear on screen.
        assertEquals(listOf("Hello", "My pressure is high"), shown.filter { it == "Hello" || it.startsWith("My") })
        assertEquals(listOf("Hello", "My pressure is high"), EMClient.getInstance().chatManager().getAllConversations()["D1"]!!
            .getAllMessages().map { (it.body as EMTextMessageBody).message })
    }

    @Test
    fun customerServiceChatFromTheMineTab() {
        val tab = mine("13800000042")
        tab.requireView().findViewById<View>(R.id.mliMineSupport).performClick()
        val chat = next<ECChatActivity>()
        val root = chat.findViewById<View>(R.id.clRoot)
        // Empty texts and the send label are filtered out, leaving only the title and the
        // empty-chat text.
        assertEquals(listOf("我的客服", "暂无消息"), find(root, TextView::class.java).map { it.text.toString() }.filter { it.isNotEmpty() && it != "发送" })
    }

    @Test
    fun scanningADoctorsCodeSignsUp() {
        publish("D3", "Dr. Wu")
        val tab = mine("13800000043")
        tab.requireView().findViewById<View>(R.id.ivBtnScan).performClick()
        val capture = next<EasyCaptureActivity>()
        // Feeds the scan result straight to the capture screen, as if the code holding D3 had been
        // read.
        capture.onScanResultCallback(Result("D3", null, null, BarcodeFormat.QR_CODE))
        val result = next<com.yx.yunxhs.newbiz.activity.health.MineCaptureResultActivity>()
        assertEquals("Dr. Wu", result.findViewById<TextView>(R.id.tvName).text.toString())
        // The result screen's second line shows the doctor's remark, not a mobile number.
        assertEquals("Dr. Wu, cardiology", result.findViewById<TextView>(R.id.tvMobile).text.toString())
        result.findViewById<View>(R.id.tvBtnAdd).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "签约成功" }
        // After a successful sign-up the button can no longer be clicked.
        assertFalse(result.findViewById<View>(R.id.tvBtnAdd).isClickable)
        assertEquals(listOf("D3"), signed("13800000043"))
    }

    @Test
    fun searchingADoctorBindsThemAndOneWithoutDepartmentIsRefused() {
        publish("D4", "Dr. Xu"); publish("D5", "Dr. Ye", deptNo = null)
        val tab = mine("13800000044")
        tab.requireView().findViewById<View>(R.id.ivBtnScan).performClick()
        next<EasyCaptureActivity>().findViewById<View>(R.id.tvMobileSearch).performClick()
        // The doctor without a department is tried first and is refused with a toast naming
        // deptNo; the second one signs up.
        for ((mobile, toast) in listOf("13600000005" to "管家参数异常 deptNo", "13600000004" to "签约成功")) {
            // The first search screen is the one opened from the capture screen; the second is
            // started directly.
            val search = if (mobile.endsWith("5")) next<MineSearchIdActivity>() else start(android.content.Intent(app, MineSearchIdActivity::class.java))
            search.findViewById<EditText>(R.id.etSearchInput).apply { setText(mobile) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
            val result = next<com.yx.yunxhs.biz.mine.qrcode.MineCaptureResultActivity>()
            assertEquals("绑定管家", result.findViewById<TextView>(R.id.tvBtnAdd).text.toString())
            result.findViewById<View>(R.id.clBtnAdd).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == toast }
        }
        // Only D4 is stored, because D5's refusal saved nothing.
        assertEquals(listOf("D4"), signed("13800000044"))
    }

    @Test
    fun myQrCodeCarriesMyId() {
        val tab = mine("13800000045")
        tab.requireView().findViewById<View>(R.id.ivMineInfoQrcode).performClick()
        val qr = next<MineQrcodeActivity>()
        idleUntil { qr.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        assertEquals("Wang", qr.findViewById<TextView>(R.id.tvUserName).text.toString())
        val bitmap = (qr.findViewById<ImageView>(R.id.ivQrcode).drawable as BitmapDrawable).bitmap
        // The bitmap's ARGB pixels are copied out so ZXing can read them.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The decoded text must equal the user's id.
        assertEquals(StandInBackend.users["13800000045"]!!.id, text)
    }

    @Test
    fun theCommonQuestionsPageShowsThePublishedTemplate() {
        // The template is stored under this id as a title and an HTML body.
        StandInBackend.templates["1426073462539292673"] = "常见问题" to "<p>How to pair the patch</p>"
        val tab = mine("13800000046")
        tab.requireView().findViewById<View>(R.id.mliUsualQuestion).performClick()
        val page = next<NormalWebviewActivity>()
        idleUntil { page.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        assertEquals("常见问题", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The HTML is loaded as data into the WebView, so the test reads the data of the last such
        // load.
        assertEquals("<p>How to pair the patch</p>", shadowOf(page.findViewById<WebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data)
    }
}
