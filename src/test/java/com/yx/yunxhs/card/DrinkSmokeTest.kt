package com.yx.yunxhs.card

import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkRecordActivity
import com.yx.yunxhs.newbiz.activity.card.drink.MyDrinkActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeRecordActivity
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrinkSmokeTest : CardRun() {

    @Test
    fun cupsOfWaterAddUpTowardsTheGoal() {
        cardUser("13900000021", "TASK-007")
        // A record from three days back supplies the earlier point of the trend chart.
        earlier("drink", 3, "value" to 1200, "type" to 0)
        val drink = open<DrinkRecordActivity>("TASK-007")
        idleUntil { text(drink, R.id.tvGotoSetting) == "去设置" }
        click(drink, R.id.tvGotoSetting)
        ruler(drink, 1500f)
        toast("设置成功")
        // Each pass opens the cup list, picks a cup and the current time, and submits; submit()
        // waits more than a second because the app counts two taps within a second as one.
        for (cup in listOf(1, 4)) { // 200ml, then 500ml
            click(drink, R.id.tvAddDrink)
            val cups = next<MyDrinkActivity>()
            rows(cups)[cup].performClick()
            pickTime(cups)
            submit(cups, R.id.tvsubmit)
            toast("提交成功")
        }
        val again = open<DrinkRecordActivity>("TASK-007")
        idleUntil { rows(again).size == 2 }
        assertEquals(listOf("200ml", "500ml"), rows(again).map { text(it, R.id.tvValue) })
        // 200 + 500 = 700ml against a goal of 1500ml gives 700 / 1500 = 46.67%, which is shown to
        // one decimal as 46.7%.
        assertEquals(listOf("饮水：700ml", "目标饮水：1500ml", "46.7%", "饮水目标：1500ml"),
            listOf(R.id.tvTotal, R.id.tvGoals, R.id.tvPercentage, R.id.tvSetting).map { text(again, it) })
        click(again, R.id.tvRightTitle)
        // The chart runs oldest first: 1200 from three days ago, then today's 700.
        assertEquals(listOf(1200f, 700f), line(again))
    }

    @Test
    fun theDrinkGoalIsSetOnThePlanScreenAndAnEmptyOneRefused() {
        cardUser("13900000022")
        // doctorValue feeds only the 建议 line; value is the goal shown in tvDrink.
        user.records("drinkTarget") += json("value" to 1000, "doctorValue" to "1800")
        val goals = start<DrinkGoalsActivity>(android.content.Intent(app, DrinkGoalsActivity::class.java))
        idleUntil { text(goals, R.id.tvDrink) == "1000" }
        assertEquals("建议：1800ml", text(goals, R.id.tvSuggest))
        // Submitting before a value is picked on this screen is refused, even though 1000 is
        // shown.
        submit(goals, R.id.tvsubmit)
        toast("饮水目标不能为空")
        click(goals, R.id.tvDrink)
        ruler(goals, 2000f)
        submit(goals, R.id.tvsubmit)
        toast("设置成功")
        // The save replaces the single drinkTarget record rather than adding a second one.
        assertEquals(2000, user.records("drinkTarget").single().get("value").asInt)
    }

    @Test
    fun anOtherAmountLeftUnchosenIsRefusedRatherThanTheCupPickedBefore() {
        cardUser("13900000025", "TASK-007")
        click(open<DrinkRecordActivity>("TASK-007"), R.id.tvAddDrink)
        val cups = next<MyDrinkActivity>()
        rows(cups)[1].performClick() // 200ml
        // The last row opens the ruler for another amount; closing it without a choice leaves no
        // amount, even though 200ml was tapped first.
        rows(cups).last().performClick() // (其他), its ruler closed without a choice
        dialog(cups).dialog!!.findViewById<android.view.View>(R.id.tvBtnLeft).performClick()
        pickTime(cups)
        submit(cups, R.id.tvsubmit)
        toast("请补全饮水数据")
        // Nothing is saved when the toast refuses the entry.
        assertEquals(0, user.records("drink").size)
    }

    @Test
    fun cigarettesAreCountedAgainstTheGoalWithTheirTrend() {
        cardUser("13900000023", "TASK-008")
        earlier("smoke", 1, "value" to 12)
        val smoke = open<SmokeRecordActivity>("TASK-008")
        click(smoke, R.id.tvGotoSetting)
        ruler(smoke, 8f)
        toast("设置成功")
        // A goal the user set ends with a trailing comma; the doctor-side goal in the last test
        // does not.
        assertEquals("戒烟目标：每日8支，", text(smoke, R.id.tvSetting))
        click(smoke, R.id.tvSmoke)
        ruler(smoke, 6f)
        submit(smoke, R.id.tvsubmit)
        toast("提交成功")

        val again = open<SmokeRecordActivity>("TASK-008")
        idleUntil { rows(again).size == 2 }
        // The list shows the newest record first, while the chart below runs oldest first.
        assertEquals(listOf("6支", "12支"), rows(again).map { text(it, R.id.tvUnit) })
        click(again, R.id.tvRightTitle)
        assertEquals(listOf(12f, 6f), line(again))
    }

    @Test
    fun aGoalTheDoctorSetIsShownNotChanged() {
        cardUser("13900000024", "TASK-008")
        // origin 1 marks this goal as set by the doctor side.
        user.records("smokeTarget") += json("value" to 5, "origin" to 1)
        val smoke = open<SmokeRecordActivity>("TASK-008")
        idleUntil { text(smoke, R.id.tvSetting) == "戒烟目标：每日5支" }
        click(smoke, R.id.tvGotoSetting)
        val dialog = dialog(smoke) as DocIssueDialog
        // The dialog shows the doctor's value of 5 rather than a ruler.
        assertEquals("5", dialog.dialog!!.findViewById<TextView>(R.id.tvInput).text.toString())
        // the plan screen shows the same goal
        val goals = start<SmokeGoalsActivity>(android.content.Intent(app, SmokeGoalsActivity::class.java))
        idleUntil { text(goals, R.id.tvSmoke) == "5支" }
    }
}
