/*
 * Drives the relatives screens through Robolectric, with the server role played by StandInBackend
 * and CommunityArea. The first test runs a whole manage request: the manager sends it from a
 * phone-number search, the relative accepts it from her request list, and the manager then unbinds
 * her from the detail screen. The second test builds two accepted relations through the
 * repositories, then checks each detail screen's masked number. The third test checks that an
 * unknown number opens no result screen. Users are switched by storing another user's token with
 * LoginUtils.putUserToken, so each later screen and repository call acts as that user.
 */
package com.yx.yunxhs.community

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.biz.mine.data.MineRepository
import com.yx.yunxhs.biz.mine.data.PatientRelation
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.biz.mine.qrcode.MineCaptureResultActivity
import com.yx.yunxhs.biz.mine.qrcode.MineSearchIdActivity
import com.yx.yunxhs.biz.mine.relatives.MineManageDetailActivity
import com.yx.yunxhs.biz.mine.relatives.MineNewManageRequestListActivity
import com.yx.yunxhs.biz.mine.relatives.MineRelativesActivity
import com.yx.yunxhs.common.widgets.dialog.NormalStatusDialog
import com.yx.yunxhs.home.HomeRun
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CommunityArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class RelativesTest : HomeRun() {

    /**
     * Reads the user names from the rows the RecyclerView currently has attached, not from its
     * adapter, so rows that are not laid out are left out; callers poll it inside idleUntil until
     * the list settles.
     */
    private fun names(screen: Activity, list: Int) = screen.findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvUserName).text.toString() }
    }

    /** Clicks a button of the center dialog on [screen] and waits for the status dialog's text. */
    private fun answer(screen: FragmentActivity, button: Int): String {
        // The confirm dialog is added asynchronously after the click that opens it, so the helper
        // waits for the fragment before it casts and uses it.
        idleUntil { screen.supportFragmentManager.findFragmentByTag("NormalCenterDialog") != null }
        (screen.supportFragmentManager.findFragmentByTag("NormalCenterDialog") as NormalCenterDialog).dialog!!.findViewById<View>(button).performClick()
        // The status dialog only appears once the request behind the button has answered, so its
        // text is the server outcome.
        idleUntil { screen.supportFragmentManager.findFragmentByTag("MineStatusDialog") != null }
        val status = screen.supportFragmentManager.findFragmentByTag("MineStatusDialog") as NormalStatusDialog
        return status.dialog!!.findViewById<TextView>(R.id.tvStatus).text.toString()
    }

    /**
     * Takes the first token mapped to this user and throws NoSuchElementException if the user has
     * never logged in.
     */
    private fun tokenOf(user: StandInBackend.User) = StandInBackend.tokens.entries.first { it.value == user }.key

    @Test
    fun aRequestIsSentAcceptedListedAndUnbound() {
        // The relative is created and named first so that searching her number later finds a
        // profile with a name to show.
        loggedInUser("13700000011")
        val li = StandInBackend.users["13700000011"]!!.apply { profile.addProperty("name", "Li Na") }
        val home = home("13800000031")
        val me = StandInBackend.users["13800000031"]!!
        // Clears earlier start intents so the next<T>() calls below look at the screens this test
        // opens.
        shadowOf(app).clearNextStartedActivities()
        home.findViewById<View>(R.id.flMine).performClick()
        // Fragment tag "f3" is the Mine tab; its views exist only once it is resumed.
        idleUntil { home.supportFragmentManager.findFragmentByTag("f3")?.isResumed == true }
        home.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<View>(R.id.mliRelatives).performClick()
        val relatives = next<MineRelativesActivity>()
        relatives.findViewById<View>(R.id.tvBtnManage).performClick()
        idleUntil { relatives.supportFragmentManager.findFragmentByTag("showAddDialog()") != null }
        val sheet = relatives.supportFragmentManager.findFragmentByTag("showAddDialog()")!! as androidx.fragment.app.DialogFragment
        // The first entry of the add sheet's container is used as the add-by-phone-number option.
        sheet.dialog!!.findViewById<LinearLayout>(R.id.llContainer).getChildAt(0).performClick()
        // add by phone number: the search finds Li Na
        val search = next<MineSearchIdActivity>()
        search.findViewById<EditText>(R.id.etSearchInput).apply { setText("13700000011") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val result = next<MineCaptureResultActivity>()
        assertEquals("Li Na", result.findViewById<TextView>(R.id.tvName).text.toString())
        result.findViewById<View>(R.id.clBtnAdd).performClick()
        // The left button confirms the request; the returned text is the success status.
        assertEquals("请求成功", answer(result, R.id.tvBtnLeft))
        // Exactly one relation row must exist, from the manager to the relative, with empower "2"
        // as the pending value.
        assertEquals(listOf(Triple(me.id, li.id, "2")), CommunityArea.relations.map { Triple(it.get("userId").asString, it.get("relationUserId").asString, it.get("empower").asString) })

        // Li Na sees the request and agrees to be managed
        LoginUtils.putUserToken(tokenOf(li))
        // The same activity is started again, now under the relative's token, so it loads her side
        // of the relations.
        val hers = start<MineRelativesActivity>(android.content.Intent(app, MineRelativesActivity::class.java))
        // The red dot shows that a request is waiting for her.
        idleUntil { hers.findViewById<View>(R.id.redDotAlert).visibility == View.VISIBLE }
        Thread.sleep(1100)
        hers.findViewById<View>(R.id.cardRelativeIconManage).performClick()
        val requests = next<MineNewManageRequestListActivity>()
        // The requester shows under the name of the logged-in profile created by home().
        idleUntil { names(requests, R.id.rvManageRequestList) == listOf("Wang") }
        requests.findViewById<RecyclerView>(R.id.rvManageRequestList).getChildAt(0).performClick()
        idleUntil { requests.supportFragmentManager.findFragmentByTag("NormalCenterDialog") != null }
        assertEquals("确认同意被该用户监管", (requests.supportFragmentManager.findFragmentByTag("NormalCenterDialog") as NormalCenterDialog)
            .dialog!!.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        assertEquals("同意成功", answer(requests, R.id.tvBtnLeft))
        // After she agrees, the requester moves into her "manages me" list and the red dot is
        // hidden.
        idleUntil { names(hers, R.id.rvManageMine) == listOf("Wang") && hers.findViewById<View>(R.id.redDotAlert).visibility == View.INVISIBLE }

        // I see her among those I manage, and unbind her
        LoginUtils.putUserToken(tokenOf(me))
        // Switching back to the manager's token before starting the screen makes it load his
        // relations.
        val mine = start<MineRelativesActivity>(android.content.Intent(app, MineRelativesActivity::class.java))
        // the lists are kept between screens: each is mine once its own answer has come
        idleUntil { names(mine, R.id.rvMyManage) == listOf("Li Na") && names(mine, R.id.rvManageMine).isEmpty() }
        mine.findViewById<RecyclerView>(R.id.rvMyManage).getChildAt(0).performClick()
        val detail = next<MineManageDetailActivity>()
        assertEquals("Li Na", detail.findViewById<TextView>(R.id.tvName).text.toString())
        Thread.sleep(1100)
        detail.findViewById<View>(R.id.clBtnAdd).performClick()
        // Unbinding is confirmed with the right button, unlike the request and the agreement,
        // which use the left one.
        assertEquals("解绑成功", answer(detail, R.id.tvBtnRight))
        // Unbinding deletes the relation row rather than changing its empower value.
        assertTrue(CommunityArea.relations.isEmpty())
    }

    @Test
    fun eachRelativesDetailShowsTheirOwnMaskedNumber() {
        // Each entry creates a relative with her own number and name; the map keeps the resulting
        // users in the same order.
        val relatives = mapOf("13700000021" to "Li Na", "13600000042" to "Zhao Lei").map { (mobile, name) ->
            loggedInUser(mobile)
            StandInBackend.users[mobile]!!.apply { profile.addProperty("name", name) }
        }
        home("13800000033")
        val me = StandInBackend.users["13800000033"]!!
        // I ask to manage each of them, and each agrees, through the app's own requests
        runBlocking {
            // The token must be switched before each call, because the repositories send whichever
            // token is stored at that moment.
            relatives.forEach { relative ->
                LoginUtils.putUserToken(tokenOf(me))
                // The manager's request is stored with empower "2", the same value the UI flow in
                // the first test produces.
                MineRepository.getInstance().upsertPatientRelation(PatientRelation(relationUserId = relative.id, supervise = "YES", type = "1", empower = "2")).await()
                LoginUtils.putUserToken(tokenOf(relative))
                // single() holds because each relative has exactly one request addressed to her;
                // its relationId is what the agreement updates.
                val request = LoginRepository.getInstance().selectUserList(false, "ALL").await().data.single()
                // Updating the same row by id to empower "1" is the agreement.
                MineRepository.getInstance().upsertPatientRelation(PatientRelation(id = request.relationId, empower = "1")).await()
            }
        }
        LoginUtils.putUserToken(tokenOf(me))
        val mine = start<MineRelativesActivity>(android.content.Intent(app, MineRelativesActivity::class.java))
        idleUntil { names(mine, R.id.rvMyManage).size == 2 }
        // Each row is opened in turn; the start queue is cleared first so next() returns the
        // detail screen of that row.
        val shown = (0 until 2).map {
            shadowOf(app).clearNextStartedActivities()
            mine.findViewById<RecyclerView>(R.id.rvMyManage).getChildAt(it).performClick()
            val detail = next<MineManageDetailActivity>()
            detail.findViewById<TextView>(R.id.tvName).text.toString() to detail.findViewById<TextView>(R.id.tvMobile).text.toString()
        }
        // Compared as sets because the list order is not asserted; each number keeps its first
        // three and last four digits, for example 13700000021 becomes 137****0021.
        assertEquals(setOf("Li Na" to "137****0021", "Zhao Lei" to "136****0042"), shown.toSet())
    }

    @Test
    fun searchingAnUnknownNumberOpensNothing() {
        home("13800000032")
        val search = start<MineSearchIdActivity>(android.content.Intent(app, MineSearchIdActivity::class.java))
        search.findViewById<EditText>(R.id.etSearchInput).apply { setText("13999999999") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The first idle lets the search request start, the sleep gives its answer time to arrive,
        // and the second idle runs whatever that answer posted.
        idleUntil { true }
        Thread.sleep(300)
        idleUntil { true }
        // Only a started result screen would fail the test; other started activities are ignored
        // by the filter.
        assertEquals(null, shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MineCaptureResultActivity::class.java.name })
    }
}
