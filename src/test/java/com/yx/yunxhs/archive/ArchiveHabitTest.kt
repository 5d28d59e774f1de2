/*
 * Checks the habit cards of the health archive: diet times and preferences, the drinking amount,
 * sleep times and smoking. Each test logs in through mineTab and opens the archive once the
 * dictionaries are loaded. It then edits one card on its own screen or in a dialog. Finally it
 * checks both what the archive shows and what was saved in the user's first habit record.
 */
package com.yx.yunxhs.archive

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import org.robolectric.shadows.ShadowToast
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.doc.HealthDietHabitActivity
import com.yx.yunxhs.biz.health.doc.HealthDocmentActivity
import com.yx.yunxhs.newbiz.utils.AppDictInfo
import com.yx.yunxhs.biz.health.doc.HealthDrinkHabitSelectActivity
import com.yx.yunxhs.common.widgets.doc.MineDocDietItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class ArchiveHabitTest : ArchiveRun() {

    /** The archive, once the app has the dictionaries (the Mine tab asks for them; the habit screens read them as they open). */
    private fun archive() = open<HealthDocmentActivity>(R.id.viewAreaAlert).also { idleUntil { AppDictInfo.dictinfoRequest } }

    /**
     * Reads a field of the user's first habit record on the backend as a string. It is null when
     * there is no record yet or the field is missing.
     */
    private fun habit(mobile: String, field: String) = StandInBackend.users[mobile]!!.records("habit").firstOrNull()?.get(field)?.asString

    @Test
    fun dietHabitsAreSavedAndShownOnTheArchive() {
        mineTab("13800000311")
        val doc = archive()
        // A new user's diet card shows "未完善", and it must change to "已完善" only after the save
        // below.
        idleUntil { doc.text(R.id.tvDietStatus) == "未完善" }
        doc.click(R.id.cardDietHabit)
        val diet = next<HealthDietHabitActivity>()
        // pickTime works by wheel index, so hour 7 and minute 30 are saved and shown as 07:30.
        diet.click(R.id.nilBreakfast); pickTime(7, 30)
        diet.click(R.id.nilLunch); pickTime(12, 0)
        diet.click(R.id.nilDinner); pickTime(18, 45)
        val meat = diet.findViewById<RecyclerView>(R.id.rvMeatLove)
        val taste = diet.findViewById<RecyclerView>(R.id.rvTasterLove)
        // Taste rows follow the TASTER_LOVE entries mineTab publishes, in order: row 0 is code 1
        // and row 2 is code 3.
        assertEquals(listOf("Salty", "Sweet", "Spicy"), taste.texts(R.id.tvItemName))
        meat.row(1).performClick()
        taste.row(0).performClick()
        taste.row(2).performClick()
        diet.click(R.id.tvConfirm)
        idleUntil { diet.isFinishing }
        // Choices are saved as dictionary codes. Meat row 1 is Vegetables, code 2, and taste rows
        // 0 and 2 are joined with a comma as 1,3.
        assertEquals(listOf("07:30", "12:00", "18:45", "2", "1,3"), listOf("breakfastTime", "lunchTime", "dinnerTime",
            "meatPreference", "flavorPreference").map { habit("13800000311", it) })
        idleUntil { doc.text(R.id.tvDietStatus) == "已完善" }
        // The archive shows the chosen names, meat first and then tastes, each followed by a
        // semicolon.
        assertEquals("Vegetables;Salty;Spicy;", doc.text(R.id.tvLightAlert))
        assertEquals("07:30", doc.findViewById<MineDocDietItem>(R.id.mddiBreakfast).timeStamp)
    }

    @Test
    fun drinkingWithoutAnAmountIsRefused() {
        mineTab("13800000312")
        val doc = archive()
        idleUntil { doc.text(R.id.tvDrinkTime) == "- -" }
        doc.click(R.id.cardDrink)
        val drink = next<HealthDrinkHabitSelectActivity>()
        drink.click(R.id.tvDrinkYes)
        drink.click(R.id.tvFeedbackConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择饮酒量。", ShadowToast.getTextOfLatestToast())
        val amounts = drink.findViewById<RecyclerView>(R.id.rvDrinkCapacity)
        // Row 1 is saved as code 3 and shown as Heavy, so the amounts list begins at the second
        // DRINK_HABIT entry and leaves out None.
        amounts.row(1).performClick()
        drink.click(R.id.tvFeedbackConfirm)
        idleUntil { drink.isFinishing }
        assertEquals("3", habit("13800000312", "drink"))
        idleUntil { doc.text(R.id.tvDrinkTime) == "Heavy" }
    }

    @Test
    fun sleepTimesAndSmokingAreChosenInTheirDialogs() {
        mineTab("13800000313")
        val doc = archive()
        idleUntil { doc.text(R.id.tvSmokeStatus) == "未完善" }
        doc.click(R.id.cardSleepHabit)
        idleUntil { true }
        val sleep = doc.dialog("HealthDocmentSleepTimesDialog")!!.requireView()
        // Both wheels are set by index as hours and minutes. Tapping textSelectMinites switches
        // the dialog from the night time to the morning time before the second pair is set.
        sleep.findViewById<WheelView>(R.id.viewLeftSelect).turnTo(23)
        sleep.findViewById<WheelView>(R.id.viewRightSelect).turnTo(30)
        sleep.findViewById<View>(R.id.textSelectMinites).performClick()
        sleep.findViewById<WheelView>(R.id.viewLeftSelect).turnTo(6)
        sleep.findViewById<WheelView>(R.id.viewRightSelect).turnTo(45)
        sleep.findViewById<View>(R.id.buttonSubmite).performClick()
        idleUntil { doc.text(R.id.tvSleepStatus) == "已完善" }
        assertEquals(listOf("23:30", "06:45"), listOf(doc.text(R.id.tvNight), doc.text(R.id.tvMorning)))

        doc.click(R.id.cardSmoke)
        idleUntil { true }
        val smoke = doc.dialog("NormalBottomSingleSelectDialog")!!.requireView()
        val list = smoke.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("Never", "Daily"), list.texts(R.id.tv_item))
        // Row 1 is Daily, saved as its SMOKING_HABIT code 2. The sleep save above also stored the
        // night time as sleepTime.
        list.row(1).performClick()
        smoke.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil { doc.text(R.id.tvSmokeTime) == "Daily" }
        assertEquals("已完善", doc.text(R.id.tvSmokeStatus))
        assertEquals("2", habit("13800000313", "smoke"))
        assertEquals("23:30", habit("13800000313", "sleepTime"))
    }
}
