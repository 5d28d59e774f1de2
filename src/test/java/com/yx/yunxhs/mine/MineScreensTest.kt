/*
 * Robolectric tests of Mine-tab screens: the message centre reached from a push notification, the
 * empty favourites list, and the prompt to complete a profile that has no birthday. Messages and
 * profile data are seeded on the account in StandInBackend before the screen loads. Assertions
 * read both the rows shown and the stored records, for example the isRead flags after clicks.
 */
package com.yx.yunxhs.mine

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.NotificationMessage
import com.google.gson.JsonObject
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.favorites.MineFavoritesActivity
import com.yx.yunxhs.common.push.JpushReceiver
import com.yx.yunxhs.newbiz.activity.mine.setting.NewsActivity
import com.yx.yunxhs.newbiz.activity.mine.userInfor.MineUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class MineScreensTest : MineRun() {

    /**
     * isRead 0 marks a message unread and 1 read.
     */
    private fun message(id: String, content: String, at: String, read: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("content", content); addProperty("createAt", at)
        addProperty("isRead", read); addProperty("value", 0)
    }

    @Test
    fun theMessageCentreListsTheMessagesAndMarksThemRead() {
        home("13800000041")
        val messages = StandInBackend.users["13800000041"]!!.records("message")
        // Two unread and one read, stored in the order m1, m2, m3.
        messages += listOf(message("m1", "血压偏高，请复测", "2026-12-16 08:00", 0), message("m2", "本周报告已生成", "2026-12-17 09:00", 0),
            message("m3", "欢迎使用", "2026-12-01 10:00", 1))
        // The receiver class is taken from the manifest's declared receivers and built by
        // reflection, so the test fails if it is not declared; opening the notification starts
        // NewsActivity.
        shadowOf(app).clearNextStartedActivities()
        (Class.forName(app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS).receivers!!
            .single { it.name == JpushReceiver::class.java.name }.name).newInstance() as JpushReceiver)
            .onNotifyMessageOpened(app, NotificationMessage().apply { notificationTitle = "本周报告已生成" })
        val news = next<NewsActivity>()
        val list = news.findViewById<RecyclerView>(R.id.recyclerview)
        val row = { i: Int -> list.getChildAt(i) }
        idleUntil { list.childCount == 3 }
        // newest first; unread ones marked
        assertEquals(listOf("本周报告已生成", "血压偏高，请复测", "欢迎使用"), (0..2).map { row(it).findViewById<TextView>(R.id.tvContent).text.toString() })
        // tvEndTxt is visible only on unread rows.
        assertEquals(listOf(true, true, false), (0..2).map { row(it).findViewById<View>(R.id.tvEndTxt).visibility == View.VISIBLE })
        // Row 1 is m1.
        row(1).performClick()
        idleUntil { row(1).findViewById<View>(R.id.tvEndTxt).visibility == View.GONE }
        // Flags follow storage order m1, m2, m3, so only m2 is still unread.
        assertEquals(listOf(1, 0, 1), messages.map { it["isRead"].asInt })
        // 全部已读 marks every message read and closes the screen.
        click(news.window.decorView, "全部已读")
        idleUntil { news.isFinishing }
        assertTrue(messages.all { it["isRead"].asInt == 1 })
    }

    @Test
    fun favouritesShowTheEmptyList() {
        val favourites = open<MineFavoritesActivity>(mineTab("13800000042"), R.id.mliMineStore)
        val list = favourites.findViewById<RecyclerView>(R.id.rvMineFavorites)
        // An empty list shows one placeholder row.
        idleUntil { list.childCount == 1 }
        assertTrue(find(list) { it is TextView && it.text.toString() == "暂无收藏" } != null)
    }

    @Test
    fun aProfileWithoutBirthdayIsAskedToCompleteIt() {
        loggedInUser("13800000043")
        // The birthday is removed before launch, so home sees an incomplete profile.
        StandInBackend.users["13800000043"]!!.profile.remove("birthday")
        grantPermissions()
        // Both services are made bindable before the app is launched.
        bindable(com.solveno.mybluetooths.newService.BluetoothService::class.java)
        bindable(com.yx.yunxhs.step.StepService::class.java)
        launch<android.app.Activity>()
        val home = nextHome()
        // Home shows the reminder dialog, found by its fragment tag.
        val remind = dialog(home, "NormalCenterTwoLineDialog")
        shadowOf(app).clearNextStartedActivities()
        remind.findViewById<View>(R.id.tvGoto).performClick()
        val profile = next<MineUserInfoActivity>()
        // The birthday row opens empty.
        assertEquals("", profile.findViewById<View>(R.id.muiiBirthday).findViewById<TextView>(R.id.tvItemRight).text.toString())
    }
}
