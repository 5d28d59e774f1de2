package com.yx.yunxhs.card

import android.widget.EditText
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.TemRecordActivity
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.WeightRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodFatActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodSuggerRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VitalsTest : CardRun() {

    @Test
    fun aBloodPressureReadingIsKeptShownWithItsMeaningAndTrendAndChecksTheCard() {
        cardUser("13900000011", "TASK-003", "TASK-014")
        // Yesterday's 118/76 is what the screen shows before the new reading, and it is the first
        // point of the trend.
        earlier("bloodPressure", 1, "high" to 118, "low" to 76, "pulse" to 70)
        val blood = open<BloodRecordActivity>("TASK-003")
        idleUntil { text(blood, R.id.tvHighBlood) == "118" }
        type(blood, R.id.etHighPressure to "150", R.id.etLowPressure to "95", R.id.etPulse to "80")
        pickTime(blood)
        submit(blood, R.id.tvSubmit)
        // A valid reading finishes the screen instead of showing a toast.
        idleUntil { blood.isFinishing }
        assertEquals(150, user.records("bloodPressure").last().get("high").asInt)

        val again = open<BloodRecordActivity>("TASK-003")
        idleUntil { text(again, R.id.tvHighBlood) == "150" }
        assertEquals(listOf("95", "80"), listOf(text(again, R.id.tvLowBlood), text(again, R.id.tvPluse)))
        // The 150/95 reading gets the raised-pressure description.
        assertEquals("当前血压处于升高状态，请留意", text(again, R.id.tvDesc))
        click(again, R.id.tvBloodTrend)
        // Yesterday's 118 comes first, then today's 150, oldest first.
        assertEquals(listOf(118f, 150f), line(again))
        // the blood-pressure card is done for today, blood sugar still waits
        val my = myCards()
        // One of the two chosen cards is done today, so tvCardUn counts 1 left.
        idleUntil { rows(my).size == 2 && text(my, R.id.tvCardUn) == "1" }
        assertEquals(listOf("已完成", "去记录"), rows(my).map { text(it, R.id.tvRight) })
    }

    @Test
    fun aLowPressureAboveTheHighOneIsRefused() {
        cardUser("13900000012", "TASK-003")
        val blood = open<BloodRecordActivity>("TASK-003")
        // Low 120 over high 90 breaks the rule that the low pressure stays under the high one.
        type(blood, R.id.etHighPressure to "90", R.id.etLowPressure to "120")
        pickTime(blood)
        submit(blood, R.id.tvSubmit)
        toast("请认真填写血压数据（低压小于高压")
        assertFalse(blood.isFinishing)
        assertEquals(0, user.records("bloodPressure").size)
        // the low pressure is selected and typed again
        blood.findViewById<EditText>(R.id.etLowPressure).text.replace(0, 3, "80")
        submit(blood, R.id.tvSubmit)
        idleUntil { blood.isFinishing }
        assertEquals(80, user.records("bloodPressure").last().get("low").asInt)
    }

    @Test
    fun aBloodSugarReadingOfTheChosenKindIsKeptAndShown() {
        cardUser("13900000013", "TASK-014")
        // Two earlier readings of different kinds: kind 3 two days back, and kind 1 yesterday.
        earlier("bloodSugar", 2, "type" to "3", "value" to 8.2)
        earlier("bloodSugar", 1, "type" to "1", "value" to 5.1)
        val sugar = open<BloodSuggerRecordActivity>("TASK-014")
        // Waits until the kinds from the BLOOD_SUGAR dictionary have loaded.
        idleUntil { sugar.list.isNotEmpty() } // the kinds come from the operator's dictionary
        click(sugar, R.id.tvType)
        // Confirming the picker without moving it takes the first dictionary entry, code 1, 空腹.
        dialog(sugar).dialog!!.findViewById<android.view.View>(R.id.tvBtnRight).performClick()
        assertEquals("空腹", text(sugar, R.id.tvType))
        type(sugar, R.id.etHighPressure to "6.4")
        pickTime(sugar)
        submit(sugar, R.id.tvSubmit)
        idleUntil { sugar.isFinishing }
        assertEquals("1", user.records("bloodSugar").last().get("type").asString)

        val again = open<BloodSuggerRecordActivity>("TASK-014")
        idleUntil { text(again, R.id.tvLowBlood) == "6.4" }
        click(again, R.id.tvBloodTrend)
        assertEquals(listOf(5.1f, 6.4f), line(again))
        assertEquals(listOf(8.2f), line(again, set = 1))
    }

    @Test
    fun aBloodFatReadingIsKeptAndShownWithItsTrend() {
        cardUser("13900000014", "TASK-015")
        earlier("bloodFat", 3, "tcho" to "5.0", "tg" to "1.5", "ldlC" to "3.0", "hdlC" to "1.2")
        val fat = open<BloodFatActivity>("TASK-015")
        pickTime(fat)
        type(fat, R.id.ettotalCholesterol to "5.6", R.id.etGlycerolTriol to "1.9",
            R.id.etLowDensityLipoprotein to "3.4", R.id.etHeighensityLipoprotein to "1.1")
        submit(fat, R.id.tvSubmit)
        idleUntil { fat.isFinishing }

        val again = open<BloodFatActivity>("TASK-015")
        idleUntil { text(again, R.id.tvHighBlood) == "5.6" }
        assertEquals(listOf("1.9", "3.4", "1.1"), listOf(R.id.tvLowBlood, R.id.tvLowdensitylipoprotein,
            R.id.tvHighdensitylipoprotein).map { text(again, it) })
        click(again, R.id.tvBloodFatTrend)
        // Total cholesterol is on the top chart, and hdlC is the second line of the bottom chart;
        // each line shows the old value, then the new one.
        assertEquals(listOf(5.0f, 5.6f), line(again, R.id.PressureTrendBarTopChart))
        assertEquals(listOf(1.2f, 1.1f), line(again, R.id.PressureTrendBarBottomChart, 1))
    }

    @Test
    fun temperatureAndWeightAreKeptAndTheWeightTrendShown() {
        cardUser("13900000015", "TASK-012", "TASK-013")
        val tem = open<TemRecordActivity>("TASK-012")
        pickTime(tem)
        click(tem, R.id.tvInputWeight)
        ruler(tem, 37.2f)
        submit(tem, R.id.tvsubmit)
        toast("添加成功")
        // The ruler's 37.2 is stored as the record's temperature field.
        assertEquals(37.2f, user.records("temperature").single().get("temperature").asFloat)

        earlier("weight", 4, "weight" to 71.5)
        val weight = open<WeightRecordActivity>("TASK-013")
        idleUntil { text(weight, R.id.tvBloodSugger) == "71.5" }
        pickTime(weight)
        click(weight, R.id.tvInputWeight)
        ruler(weight, 70.4f)
        submit(weight, R.id.tvsubmit)
        toast("添加成功")
        val again = open<WeightRecordActivity>("TASK-013")
        idleUntil { text(again, R.id.tvBloodSugger) == "70.4" }
        click(again, R.id.tvRightTitle)
        // The weight trend runs oldest first: 71.5 from four days back, then 70.4.
        assertEquals(listOf(71.5f, 70.4f), line(again))
    }

    @Test
    fun aWeightWithoutAKnownHeightAsksForTheHeightToo() {
        cardUser("13900000016", "TASK-013")
        // Without a profile height, the weight save needs a height first.
        user.profile.remove("height")
        val weight = open<WeightRecordActivity>("TASK-013")
        idleUntil { text(weight, R.id.tvBloodSugger) == "暂无数据" }
        pickTime(weight)
        click(weight, R.id.tvInputWeight)
        ruler(weight, 65f)
        submit(weight, R.id.tvsubmit)
        // The first submit opens a second ruler for the height, and confirming 168 completes the
        // save.
        ruler(weight, 168f)
        toast("添加成功")
        assertEquals(listOf(65f, 168f), user.records("weight").single().let { listOf(it.get("weight").asFloat, it.get("height").asFloat) })
        // The height is also written back to the profile, as a string.
        assertEquals("168", user.profile.get("height").asString)
    }
}
