/*
 * Tests the diet record flows on top of the data in DietArea and StandInBackend: choosing foods by
 * category and by search, editing the chosen list, the portion guide, the nutrient split, the
 * daily calorie goal and deleting a logged food. user() publishes two categories and three foods
 * for a logged-in user. The helpers then move between screens: add() opens a food's detail screen,
 * sets a unit and an amount, and hands the result back to the screen that opened it. Results
 * travel between screens only when receiveResult is called, so the order of those calls decides
 * what each screen knows. Expected energies come from values per 100 g scaled by the weight
 * chosen.
 */
package com.yx.yunxhs.diet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.home.HomeRun
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.card.diet.DietUtilsActivity
import com.yx.yunxhs.newbiz.activity.card.diet.EstimateActivity
import com.yx.yunxhs.newbiz.activity.card.diet.FoodActivity
import com.yx.yunxhs.newbiz.activity.card.diet.FoodDetailActivity
import com.yx.yunxhs.newbiz.activity.card.diet.FoodSearchActivity
import com.yx.yunxhs.newbiz.activity.card.diet.data.AddDiet
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.DietArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class DietTest : HomeRun() {

    /** A food as the operator publishes it: values per 100 g, in grams or in bowls of 150 g. */
    private fun food(id: String, type: String, name: String, calorie: Int, estimate: String? = null) = JsonObject().apply {
        // Fields are added as JSON strings; a null estimate is stored as JSON null, and
        // extensionUnits is a JSON text whose second unit, the bowl, weighs 150 g.
        listOf("id" to id, "recipesTypeId" to type, "name" to name, "unit" to "g", "estimate" to estimate,
            "extensionUnits" to "[{\"unitValue\":1,\"unit\":\"g\"},{\"unitValue\":150,\"unit\":\"bowl\",\"unitSize\":\"大\"}]")
            .forEach { (k, v) -> addProperty(k, v) }
        // Every food gets the same macronutrients and a min of 100; only calorie differs between
        // foods.
        listOf("min" to 100, "calorie" to calorie, "protein" to 10, "fat" to 5, "carbohydrate" to 20).forEach { (k, v) -> addProperty(k, v) }
    }

    /** A logged-in user; the operator published two food categories and three foods. */
    private fun user(mobile: String) {
        home(mobile)
        // Waits until the app has loaded this user's profile, so the diet screens open under the
        // right patient id.
        idleUntil { UserInfoUtil.get().userInfo?.id == StandInBackend.users[mobile]!!.id }
        // The lists are appended, so any food a test adds later comes after these three.
        DietArea.types += listOf("1" to "Staples", "2" to "Meat and eggs").map { (i, n) ->
            JsonObject().apply { addProperty("id", i); addProperty("name", n) }
        }
        DietArea.foods += listOf(food("11", "1", "Rice", 116), food("12", "1", "Noodles", 110),
            food("21", "2", "Egg", 144, "{\"metrologyInfo\":{\"describe\":\"1 egg is about 50 g\",\"imageUrl\":\"egg.png\"}}"))
    }

    /** Foods logged earlier at [type]'s meal through the app's diet service: (name, kcal, carbohydrate, protein, fat). */
    private fun logged(type: Int, vararg foods: List<Any>) = runBlocking {
        // Logs straight through the repository, each food as 100 g with the given figures, so the
        // screens find it already recorded; type selects the meal, and type 4 is shown in the
        // fourth meal row (index 3).
        DietRepository.instance.addDiet(AddDiet(ArrayList(foods.map { f ->
            DietFoodAddReq().apply {
                name = f[0] as String; number = 100; numberUnit = "g"; this.type = type
                calorie = f[1] as Int; carbohydrate = f[2] as Int; protein = f[3] as Int; fat = f[4] as Int
            }
        }))).await()
    }

    /** The user opens the diet record as the check-in card list opens it, for the user's own id. */
    private fun diet(): DietActivity {
        shadowOf(app).clearNextStartedActivities()
        // The patientId extra names the user whose record is shown, here the user themselves.
        return start(Intent(app, DietActivity::class.java).putExtra("patientId", UserInfoUtil.get().userInfo!!.id))
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A view holder exists only once its row has been laid out, so the helper waits for it
        // rather than reading the adapter.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = text(window.decorView, id)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /** The dialog the screen shows (its dialogs share one tag), once it shows. */
    private fun FragmentActivity.dialog(): View {
        // Read again on every call because the fragment under this tag is replaced each time a
        // dialog is shown.
        val shown = { supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as DialogFragment? }
        idleUntil { shown()?.dialog?.isShowing == true }
        return shown()!!.requireDialog().window!!.decorView
    }
    /**
     * Walks every adapter item through row(), so unlike reading attached children it waits for
     * each row and misses none.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { text(row(this, it), id) }

    /** From the food list [list] of [from], the user opens a food, sets the amount in a unit and adds it. */
    private fun add(from: Activity, list: RecyclerView, position: Int, unit: Int, amount: Float) {
        row(list, position).performClick()
        // The same intent is used to start the detail screen and later to deliver its result, so
        // the opener can match the result to its request.
        val intent = nextIntent()
        val detail = start<FoodDetailActivity>(intent)
        // Unit row 0 is grams and row 1 the 150 g bowl, in the order of the food's extensionUnits.
        row(detail.findViewById(R.id.recyclerviewUnit), unit).performClick()
        detail.findViewById<RuleView>(R.id.rulerView).currentValue = amount
        detail.click(R.id.tvSubmit)
        // Robolectric does not return the detail screen's result by itself, so it is passed to the
        // opener here.
        shadowOf(from).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
    }

    /** The meal at [meal] opens the food list of its categories. */
    private fun foods(diet: DietActivity, meal: Int): FoodActivity {
        // The meal rows of the bottom list each open the food screen for that meal; row 1 is
        // lunch.
        row(diet.findViewById(R.id.recyclerviewBottom), meal).performClick()
        return next()
    }

    @Test
    fun foodsFromACategoryAndFromTheSearchAreLoggedAtTheMeal() {
        user("13800000011")
        val diet = diet()
        val food = foods(diet, 1)
        val grid = food.findViewById<RecyclerView>(R.id.recycle_content)
        idleUntil { grid.adapter!!.itemCount == 2 }
        assertEquals(listOf("Rice", "Noodles"), grid.texts(R.id.tvName))
        // Two bowls of rice: 2 x 150 g = 300 g at 116 kcal per 100 g gives 348 kcal.
        add(food, grid, 0, 1, 2f)
        food.click(R.id.RlSearch)
        val searchIntent = nextIntent()
        val search = start<FoodSearchActivity>(searchIntent)
        // The search term is uppercase, yet the egg is still found.
        search.findViewById<EditText>(R.id.etSearchInput).setText("EGG")
        search.click(R.id.tvSearch)
        // a blank search sends nothing and keeps the results to pick from
        val categories = search.findViewById<RecyclerView>(R.id.recycle_left)
        // Waits for the search results before the blank search is tried.
        row(categories, 0)
        search.findViewById<EditText>(R.id.etSearchInput).setText("")
        search.click(R.id.tvSearch)
        row(categories, 0).performClick()
        // Fifty grams of egg at 144 kcal per 100 g gives 72 kcal, so the total is 348 + 72 = 420.
        add(search, search.findViewById(R.id.recycle_content), 0, 0, 50f)
        // The search screen's picks reach the food screen only through this result, which adds the
        // egg to the rice.
        shadowOf(food).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertEquals("已选2件", food.text(R.id.tvCount))
        assertEquals("总热量：420.0千卡", food.text(R.id.tvTotal))
        food.click(R.id.tvEnsure)
        idleUntil { food.isFinishing }

        // 2 bowls of rice (348 kcal) and 50 g of egg (72 kcal) at lunch
        val lunch = row(diet.findViewById(R.id.recyclerview), 1)
        // The lunch row fills asynchronously after the food screen closes and the meal is saved.
        idleUntil { lunch.findViewById<RecyclerView>(R.id.itemRecyclerview).adapter!!.itemCount == 2 }
        val items = lunch.findViewById<RecyclerView>(R.id.itemRecyclerview)
        assertEquals(listOf("Rice", "Egg"), items.texts(R.id.tvName))
        assertEquals(listOf("2bowl", "50g"), items.texts(R.id.tvCount))
        assertEquals(listOf("348千卡", "72千卡"), items.texts(R.id.tvKCalorie))
        assertEquals("420千卡", diet.text(R.id.tvKilocalorie))
    }

    @Test
    fun theChosenFoodsListDropsAFoodWithItsEnergy() {
        user("13800000012")
        val food = foods(diet(), 0)
        val grid = food.findViewById<RecyclerView>(R.id.recycle_content)
        // Rice at 100 g is 116 kcal and noodles at 200 g are 2 x 110 = 220 kcal.
        add(food, grid, 0, 0, 100f)
        add(food, grid, 1, 0, 200f)
        food.click(R.id.ivTriangle)
        val chosen = food.dialog().findViewById<RecyclerView>(R.id.recyclerviewFood)
        assertEquals(listOf("Rice", "Noodles"), chosen.texts(R.id.tvName))
        // Deleting the first row removes the rice, which leaves only the noodles' 220 kcal in the
        // totals asserted below.
        row(chosen, 0).findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(listOf("Noodles"), chosen.texts(R.id.tvName))
        // The triangle inside the dialog closes it; the screen's totals are read only after the
        // dialog is gone.
        food.dialog().findViewById<View>(R.id.ivTriangle).performClick()
        idleUntil { food.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") == null }
        assertEquals("已选1件", food.text(R.id.tvCount))
        assertEquals("总热量：220.0千卡", food.text(R.id.tvTotal))
    }

    @Test
    fun thePortionGuideListsEachKindOfFoodAndAFoodItsOwnEstimate() {
        user("13800000013")
        val food = foods(diet(), 0)
        val grid = food.findViewById<RecyclerView>(R.id.recycle_content)
        row(grid, 0).performClick()
        val rice = next<FoodDetailActivity>()
        rice.click(R.id.rlReckon)
        val guide = next<EstimateActivity>()
        val kinds = guide.findViewById<RecyclerView>(R.id.recycle_left)
        // Only the first three kinds are compared, so any further kinds do not matter.
        assertEquals(listOf("主食", "肉蛋类", "蔬菜"), kinds.texts(R.id.tv).take(3))
        // Row 1 is the meat and eggs kind, whose two portion examples are checked next.
        row(kinds, 1).performClick()
        assertEquals(listOf("1个鸡蛋（约50克）", "掌心大小的一块肉（约50克）"),
            guide.findViewById<RecyclerView>(R.id.recycle_content).texts(R.id.tvName))

        // the egg comes with its own estimate
        val meat = food.findViewById<RecyclerView>(R.id.recycle_left)
        // Category row 1 holds only the egg, the single food with recipesTypeId "2".
        row(meat, 1).performClick()
        idleUntil { grid.adapter!!.itemCount == 1 }
        row(grid, 0).performClick()
        val egg = next<FoodDetailActivity>()
        egg.click(R.id.rlReckon)
        // A food with its own estimate shows that text in a dialog on the detail screen instead of
        // opening the general guide.
        assertEquals("1 egg is about 50 g", text(egg.dialog(), R.id.tvContent))
    }

    @Test
    fun aFoodWithoutOtherUnitsIsWeighedInItsOwn() {
        user("13800000019")
        // Removing extensionUnits leaves only the food's own unit; added after user(), it is the
        // third food in the staples list.
        DietArea.foods += food("13", "1", "Porridge", 50).apply { remove("extensionUnits") }
        val grid = foods(diet(), 0).findViewById<RecyclerView>(R.id.recycle_content)
        idleUntil { grid.adapter!!.itemCount == 3 }
        row(grid, 2).performClick()
        val porridge = next<FoodDetailActivity>()
        // Submitting without touching the ruler uses the food's defaults.
        porridge.click(R.id.tvSubmit)
        val added = shadowOf(porridge).resultIntent.getSerializableExtra("dietFoodAddReq") as DietFoodAddReq
        // Expected: the default 100 g (the food's min), which at 50 kcal per 100 g gives 50 kcal.
        assertEquals(Triple(100, "g", 50), Triple(added.number, added.numberUnit, added.calorie))
    }

    @Test
    fun theEnergySplitComesFromTheDaysMeals() {
        user("13800000014")
        // Rice at meal 1 and egg at meal 3: 300 + 150 = 450 kcal in all.
        logged(1, listOf("Rice", 300, 60, 6, 1))
        logged(3, listOf("Egg", 150, 1, 13, 10))
        val diet = diet()
        idleUntil { diet.text(R.id.tvKilocalorie) == "450千卡" }
        diet.click(R.id.tvEnergy)
        val split = diet.dialog()
        // Waits for the last value to be filled before reading all three.
        idleUntil { text(split, R.id.textCurrentFat) == "11" }
        // against 2025 kcal for the profile (175 cm, 70 kg, light labour): 278 g, 76 g and 68 g
        assertEquals(listOf("61", "19", "11"), listOf(R.id.textCurrentCarbohydrate, R.id.textCurrentProtein, R.id.textCurrentFat).map { text(split, it) })
        // Progress is the eaten share rounded: 61/278 is about 22%, 19/76 is 25%, 11/68 is about
        // 16%.
        assertEquals(listOf(22, 25, 16), listOf(R.id.carbohydrateProgress, R.id.proteinProgress, R.id.fatProgress).map { split.findViewById<ProgressBar>(it).progress })
    }

    /** The user opens the goal dialog from the diet record. */
    private fun goals(diet: DietActivity): View {
        diet.click(R.id.tvGotoSetting)
        return diet.dialog()
    }

    @Test
    fun aDailyGoalIsSavedAndTheDayMeasuredAgainstIt() {
        user("13800000015")
        logged(2, listOf("Rice", 300, 60, 6, 1))
        val diet = diet()
        val dialog = goals(diet)
        dialog.findViewById<EditText>(R.id.etMin).setText("1800")
        dialog.findViewById<EditText>(R.id.etMax).setText("2200")
        // The right button saves the entered range as the day's goal.
        dialog.findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { diet.text(R.id.tvSetting) == "今日目标：1800-2200千卡" }
        assertEquals("去修改", diet.text(R.id.tvGotoSetting))
        // The remaining intake is the lower goal minus what was logged: 1800 - 300 = 1500.
        assertEquals("今日还可摄入1500千卡", diet.text(R.id.tvSuggestHome))
        // the goal dialog opens again on the goal set
        idleUntil { diet.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") == null }
        assertEquals(listOf("1800", "2200"), goals(diet).let { d -> listOf(R.id.etMin, R.id.etMax).map { text(d, it) } })
    }

    @Test
    fun aLeastAboveTheMostIsRefused() {
        user("13800000016")
        val diet = diet()
        val dialog = goals(diet)
        dialog.findViewById<EditText>(R.id.etMin).setText("2500")
        dialog.findViewById<EditText>(R.id.etMax).setText("2000")
        dialog.findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The minimum 2500 above the maximum 2000 is refused with a toast.
        assertEquals("最小目标不能大于最大目标", ShadowToast.getTextOfLatestToast())
        // the dialog stays open with what was typed, to be put right
        assertEquals("2500", text(diet.dialog(), R.id.etMin))
        // Nothing is sent when the range is refused, so no diet target record exists.
        assertEquals(0, StandInBackend.users["13800000016"]!!.records("dietTarget").size)
    }

    @Test
    fun theDietToolWorksOutTheGoalFromSexLabourHeightAndWeight() {
        user("13800000017")
        val diet = diet()
        val dialog = goals(diet)
        dialog.findViewById<View>(R.id.tvGotoDietUtil).performClick()
        val intent = nextIntent()
        val tool = start<DietUtilsActivity>(intent)
        // Picks male and heavy labour before setting height and weight on the rulers.
        tool.click(R.id.RlMan)
        tool.click(R.id.tvHeavy)
        tool.findViewById<RuleView>(R.id.rulerHeighView).currentValue = 180f
        tool.findViewById<RuleView>(R.id.rulerWeightView).currentValue = 75f
        // The labels follow the rulers, so setting a value is enough to update the text.
        assertEquals(listOf("180", "75"), listOf(tool.text(R.id.TvCurrent), tool.text(R.id.TvWeightCurrent)))
        tool.click(R.id.ivEnsure)
        idleUntil { tool.isFinishing }
        // The tool's result is delivered to the diet screen, which fills the still-open goal
        // dialog.
        shadowOf(diet).receiveResult(intent, shadowOf(tool).resultCode, shadowOf(tool).resultIntent)
        // ideal weight 72 kg x 40 kcal for heavy labour: 2880 kcal, the goal 10% either side
        assertEquals(listOf("2592", "3168"), listOf(R.id.etMin, R.id.etMax).map { text(dialog, it) })
        dialog.findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { diet.text(R.id.tvSetting) == "今日目标：2592-3168千卡" }
    }

    @Test
    fun aLoggedFoodDeletedLeavesItsMealAndTheDaysTotal() {
        user("13800000018")
        // Both foods go to meal type 4: 52 + 600 = 652 kcal.
        logged(4, listOf("Apple", 52, 14, 0, 0), listOf("Nuts", 600, 20, 20, 50))
        val diet = diet()
        idleUntil { diet.text(R.id.tvKilocalorie) == "652千卡" }
        val snack = row(diet.findViewById(R.id.recyclerview), 3).findViewById<RecyclerView>(R.id.itemRecyclerview)
        // Row 1 of the snack list is the nuts, so 652 - 600 = 52 kcal remain.
        row(snack, 1).findViewById<View>(R.id.ivDelete).performClick()
        idleUntil { diet.text(R.id.tvKilocalorie) == "52千卡" }
        val left = row(diet.findViewById(R.id.recyclerview), 3).findViewById<RecyclerView>(R.id.itemRecyclerview)
        assertEquals(listOf("Apple"), left.texts(R.id.tvName))
        // The deletion also reaches the server, where only the apple record is left.
        assertEquals(listOf("Apple"), StandInBackend.users["13800000018"]!!.records("diet").map { it.get("name").asString })
    }
}
