package com.yx.yunxhs.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.CardActivity
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkGoalsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardChoiceTest : CardRun() {

    /**
     * Reads the tvName label of each laid-out row, in display order.
     */
    private fun names(list: RecyclerView) = rows(list).map { text(it, R.id.tvName) }

    @Test
    fun theChosenCardsBecomeMyCardsForToday() {
        val home = cardUser("13900000001")
        home.findViewById<View>(R.id.flHealthRecord).performClick()
        idleUntil { home.findViewById<View>(R.id.tvRight)?.isShown == true }
        home.findViewById<View>(R.id.tvRight).performClick()
        val settings = next<CardActivity>()
        val checked = settings.findViewById<RecyclerView>(R.id.recycleviewCheck)
        val unchecked = settings.findViewById<RecyclerView>(R.id.recycleviewUnCheck)
        // nothing chosen yet: the screen opens in edit mode with every card on offer
        idleUntil { rows(unchecked).size == codes.size }
        assertEquals("完成", text(settings.window.decorView, R.id.tvEdit))
        // Indices follow the codes list: 5 is TASK-007 and 0 is TASK-003.
        rows(unchecked)[5].performClick() // 饮水
        rows(unchecked)[0].performClick() // 血压
        // 饮水 was tapped first, yet 血压 leads, so the checked list keeps the order in which cards
        // are offered, not the tap order.
        assertEquals(listOf("血压", "饮水"), names(checked))
        settings.findViewById<View>(R.id.tvEdit).performClick()
        // Tapping 完成 saves; the wait covers both the two saved records and the unchecked list
        // shrinking from 9 to 7.
        idleUntil { user.records("cards").size == 2 && rows(unchecked).size == codes.size - 2 }
        assertEquals(listOf("id-TASK-003", "id-TASK-007"), user.records("cards").map { it.get("id").asString })
        assertEquals(listOf("血压", "饮水"), names(checked))
        assertEquals("编辑", text(settings.window.decorView, R.id.tvEdit))
        // out of edit mode a card opens its goals
        rows(checked)[1].performClick()
        next<DrinkGoalsActivity>()

        val my = myCards()
        idleUntil { rows(my).size == 2 }
        assertEquals(listOf("血压打卡", "饮水打卡"), rows(my).map { text(it, R.id.tvContent) })
        assertEquals(listOf("去记录", "去记录"), rows(my).map { text(it, R.id.tvRight) })
        assertEquals("2", text(my.window.decorView, R.id.tvCardUn))
    }

    @Test
    fun theCardTabShowsTodaysCardsWithTheirProgress() {
        // Seeds 血糖 and 戒烟 as chosen cards, then adds today's records: a blood-sugar reading, and
        // 12 cigarettes against a target of 10.
        val home = cardUser("13900000002", "TASK-014", "TASK-008")
        earlier("bloodSugar", 0, "type" to "1", "value" to 5.5)
        earlier("smoke", 0, "value" to 12)
        user.records("smokeTarget") += json("value" to 10)
        home.findViewById<View>(R.id.flHealthRecord).performClick()
        // The card tab's fragment is looked up under the tag f4 once its view exists.
        idleUntil { home.supportFragmentManager.findFragmentByTag("f4")?.view != null }
        val list = home.supportFragmentManager.findFragmentByTag("f4")!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { rows(list).size == 2 }
        val cards = rows(list)
        assertEquals(listOf("血糖", "戒烟"), cards.map { text(it, R.id.name) })
        // The sugar card counts as done once a reading exists, while 12 against the target of 10
        // leaves the smoke card 未完成.
        assertEquals(listOf("完成100%", "未完成"), cards.map { text(it, R.id.tvProgressBar) })
    }

    @Test
    fun aCardTheDoctorFixedStaysAndCancelDropsTheMoves() {
        cardUser("13900000003", "TASK-003", "TASK-007")
        // Setting isModify to false on the first published card, 血压, marks it as one the user may
        // not remove.
        standin.CardArea.cards[0].addProperty("isModify", false) // 血压
        val settings = start<CardActivity>(android.content.Intent(app, CardActivity::class.java))
        val checked = settings.findViewById<RecyclerView>(R.id.recycleviewCheck)
        idleUntil { rows(checked).size == 2 }
        settings.findViewById<View>(R.id.tvEdit).performClick()
        // In edit mode only the removable card shows its close icon.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows(checked).map { it.findViewById<View>(R.id.ivClose).visibility })
        rows(checked)[0].performClick()
        rows(checked)[1].performClick()
        // Tapping the fixed card leaves it in place, while 饮水 moves to the top of the unchecked
        // list.
        assertEquals(listOf("血压"), names(checked))
        assertEquals("饮水", names(settings.findViewById(R.id.recycleviewUnCheck))[0])
        // Cancel restores the list as it was, and the saved records stay at two.
        settings.findViewById<View>(R.id.tvCancel).performClick()
        idleUntil { names(checked) == listOf("血压", "饮水") }
        assertEquals(2, user.records("cards").size)
    }
}
