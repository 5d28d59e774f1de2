package com.yx.yunxhs.archive

import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowToast
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.doc.HealthDietHabitActivity
import com.yx.yunxhs.biz.health.doc.HealthDocmentActivity
import com.yx.yunxhs.biz.health.doc.HealthDrinkHabitSelectActivity
import com.yx.yunxhs.common.widgets.doc.MineDocDietItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class ArchiveHabitTest : ArchiveRun() {

    private fun habit(mobile: String, field: String) = StandInBackend.users[mobile]!!.records("habit").firstOrNull()?.get(field)?.asString

    @Test
    fun dietHabitsAreSavedAndShownOnTheArchive() {
        mineTab("13800000311")
        val doc = open<HealthDocmentActivity>(R.id.viewAreaAlert)
        idleUntil { doc.text(R.id.tvDietStatus) == "未完善" }
        doc.click(R.id.cardDietHabit)
        val diet = next<HealthDietHabitActivity>()
        diet.click(R.id.nilBreakfast); pickTime(7, 30)
        diet.click(R.id.nilLunch); pickTime(12, 0)
        diet.click(R.id.nilDinner); pickTime(18, 45)
        val meat = diet.findViewById<RecyclerView>(R.id.rvMeatLove)
        val taste = diet.findViewById<RecyclerView>(R.id.rvTasterLove)
        assertEquals(listOf("Salty", "Sweet", "Spicy"), taste.texts(R.id.tvItemName))
        meat.row(1).performClick()
        taste.row(0).performClick()
        taste.row(2).performClick()
        diet.click(R.id.tvConfirm)
        idleUntil { diet.isFinishing }
        assertEquals(listOf("07:30", "12:00", "18:45", "2", "1,3"), listOf("breakfastTime", "lunchTime", "dinnerTime",
            "meatPreference", "flavorPreference").map { habit("13800000311", it) })
        idleUntil { doc.text(R.id.tvDietStatus) == "已完善" }
        assertEquals("Vegetables;Salty;Spicy;", doc.text(R.id.tvLightAlert))
        assertEquals("07:30", doc.findViewById<MineDocDietItem>(R.id.mddiBreakfast).timeStamp)
    }

    @Test
    fun drinkingWithoutAnAmountIsRefused() {
        mineTab("13800000312")
        val doc = open<HealthDocmentActivity>(R.id.viewAreaAlert)
        idleUntil { doc.text(R.id.tvDrinkTime) == "- -" }
        doc.click(R.id.cardDrink)
        val drink = next<HealthDrinkHabitSelectActivity>()
        drink.click(R.id.tvDrinkYes)
        drink.click(R.id.tvFeedbackConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择饮酒量。", ShadowToast.getTextOfLatestToast())
        val amounts = drink.findViewById<RecyclerView>(R.id.rvDrinkCapacity)
        amounts.row(1).performClick()
        drink.click(R.id.tvFeedbackConfirm)
        idleUntil { drink.isFinishing }
        assertEquals("3", habit("13800000312", "drink"))
        idleUntil { doc.text(R.id.tvDrinkTime) == "Heavy" }
    }
}
