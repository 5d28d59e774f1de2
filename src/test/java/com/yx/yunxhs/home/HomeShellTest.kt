/*
 * Tests HomeActivity's shell: the bottom tab buttons and their ViewPager2 pages, the profile on
 * the Mine tab and its reload, the first-start guide, the update dialog, and the chat and
 * Bluetooth startup. Pages are found by ViewPager2's fragment tags, "f" followed by the item id,
 * which here equals the position, so "f3" is the Mine page. Each test starts from home(mobile)
 * with its own mobile number. HomeRun.leave() runs after each test, destroying every HomeActivity
 * built and clearing the cached tab fragments.
 */
package com.yx.yunxhs.home

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.hyphenate.chat.EMClient
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.MineFragment
import com.yx.yunxhs.newbiz.CardFragment
import com.yx.yunxhs.newbiz.CommunityFragment
import com.yx.yunxhs.newbiz.HealthNewFragment
import com.yx.yunxhs.newbiz.HomeNewFragment
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.home.GuidePageHomeActivity
import com.yx.yunxhs.newbiz.dialog.NormalAppUpDateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class HomeShellTest : HomeRun() {

    @Test
    fun eachTabButtonShowsItsPageAndTheMineTabTheUser() {
        val home = home("13800000001")
        // Clears the activities recorded while home() set up, so later checks see only what tab
        // clicks open.
        shadowOf(app).clearNextStartedActivities()
        val pager = home.findViewById<ViewPager2>(R.id.vp2Home)
        // The list order must match the pager order: each entry's index is asserted both as
        // currentItem and in the fragment tag. The Mine page is position 3 and the health record
        // page position 4.
        val pages = listOf(R.id.flHome to HomeNewFragment::class.java, R.id.flHealth to HealthNewFragment::class.java,
            R.id.flCommunity to CommunityFragment::class.java, R.id.flMine to MineFragment::class.java,
            R.id.flHealthRecord to CardFragment::class.java)
        pages.forEachIndexed { code, (button, page) ->
            home.findViewById<android.view.View>(button).performClick()
            // ViewPager2 creates and resumes a page's fragment only after the click is processed,
            // so this waits until the page at that index is resumed.
            idleUntil { home.supportFragmentManager.findFragmentByTag("f$code")?.isResumed == true }
            assertEquals(code, pager.currentItem)
            assertEquals(page, home.supportFragmentManager.findFragmentByTag("f$code")!!.javaClass)
        }
        // The loop's last click went to flHealthRecord, so the Mine icon is no longer selected
        // even though Mine was clicked earlier.
        assertTrue(home.findViewById<ImageView>(R.id.ivMine).isSelected.not())
        home.findViewById<android.view.View>(R.id.flMine).performClick()
        assertTrue(home.findViewById<ImageView>(R.id.ivMine).isSelected)
        assertFalse(home.findViewById<ImageView>(R.id.ivHome).isSelected)
        // the Mine tab shows the profile the stand-in keeps, the phone number masked
        val mine = home.supportFragmentManager.findFragmentByTag("f3") as Fragment
        // The profile loads asynchronously; an empty name means it has not arrived yet.
        idleUntil { mine.requireView().findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        assertEquals("Wang", mine.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())
        // The number 13800000001 keeps its first three and last four digits, and the middle four
        // become stars.
        assertEquals("138****0001", mine.requireView().findViewById<TextView>(R.id.tvUserMobile).text.toString())
    }

    @Test
    fun theHealthTabReloadsTheProfileForTheMineTab() {
        val home = home("13800000005")
        // A lambda, so every call reads the Mine page's current text instead of a snapshot.
        val name = { (home.supportFragmentManager.findFragmentByTag("f3") as Fragment).requireView().findViewById<TextView>(R.id.tvUserName).text.toString() }
        idleUntil { name() == "Wang" }
        // the profile changes elsewhere; the user opens the health tab (its ECG page reloads the user)
        kotlinx.coroutines.runBlocking {
            // Changes only the name on StandInBackend while the home screen is open. Nothing on
            // screen changes until a page reloads the user.
            com.yx.yunxhs.biz.mine.data.LoginRepository.getInstance().upsertUserInfo(
                listOf(okhttp3.MultipartBody.Part.createFormData("name", "Zhao"))).await()
        }
        home.findViewById<android.view.View>(R.id.flHealth).performClick()
        // The name becomes Zhao only after the health tab is opened, which is the reload this test
        // checks.
        idleUntil { name() == "Zhao" }
    }

    @Test
    fun theGuideShowsOnTheFirstStartOnly() {
        home("13800000002")
        // Skips recorded intents without an explicit component and starts the first explicit one
        // as the guide.
        val guide = start<GuidePageHomeActivity>(generateSequence { nextIntent() }.first { it.component != null })
        val image = guide.findViewById<ImageView>(R.id.ivImage)
        // The first image plus three taps gives the four images asserted below.
        val shown = mutableListOf(shadowOf(image.drawable).createdFromResId)
        repeat(3) {
            image.performClick()
            shown += shadowOf(image.drawable).createdFromResId
        }
        assertEquals(listOf(R.mipmap.guide_page_home_1, R.mipmap.guide_page_home_2, R.mipmap.guide_page_home_3,
            R.mipmap.guide_page_home_4), shown)
        // A tap on the last image closes the guide.
        image.performClick()
        assertTrue(guide.isFinishing)

        // the next start goes straight to the home screen
        leave()
        shadowOf(app).clearNextStartedActivities()
        launch<android.app.Activity>()
        // nextHome() fails unless the launch opened HomeActivity directly.
        nextHome()
        idleUntil { true }
        // generateSequence stops at the first null, so this asserts that no further activity with
        // a component was started, that is, no guide.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null })
    }

    @Test
    fun aNewerReleaseOffersTheUpdate() {
        // The download URL is built on the base address that the StandInBackend.SETTING system
        // property holds.
        val download = System.getProperty(StandInBackend.SETTING) + "/download/yunxhs-9.0.apk"
        // The release is set before home(), so the check that runs as the home screen starts sees
        // version 9.0.
        StandInBackend.release = "9.0" to download
        // StandInBackend.release outlives this test, so finally resets it even if an assertion
        // fails.
        try {
            val home = home("13800000003")
            // The update dialog is added under the tag "NormalCenterTwoLineDialog", although its
            // class is NormalAppUpDateDialog.
            idleUntil { home.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") != null }
            val dialog = home.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as NormalAppUpDateDialog
            assertTrue(dialog.dialog!!.isShowing)
            assertEquals(download, dialog.requireArguments().getString("url"))
            assertTrue(dialog.dialog!!.findViewById<TextView>(R.id.BtnBottom).isShown)
        } finally {
            StandInBackend.release = null
        }
    }

    @Test
    fun chatAndBluetoothComeUpWithHome() {
        val home = home("13800000004")
        val user = StandInBackend.users["13800000004"]!!
        // Waits until both the chat login and the Bluetooth flag are up.
        idleUntil { EMClient.getInstance().isLoggedIn && com.solveno.mybluetooths.InitBluetooth.blueserviceflag }
        // the chat account was registered under the user's id
        try {
            // Registering the user's id again must fail with ERROR_USER_ALREADY_EXIST. A success
            // falls through to the AssertionError, which is not a HyphenateException and so is not
            // caught below.
            EMClient.getInstance().createAccount(user.id, user.id)
            throw AssertionError("chat account not registered")
        } catch (e: com.hyphenate.exceptions.HyphenateException) {
            assertEquals(EMClient.ERROR_USER_ALREADY_EXIST, e.errorCode)
        }
        assertFalse(home.isFinishing)
    }
}
