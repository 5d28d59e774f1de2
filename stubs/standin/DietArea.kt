// Stand-in for the backend's diet endpoints (DietService): the food catalogue the operator publishes
// (filled by the caller, as `types` and `foods`), the meals each user logs ("diet" records), the
// user's daily calorie goal ("dietTarget"), the day's energy split and the diet analysis tool, all
// computed from what was stored.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

object DietArea : StandInBackend.Area {

    /** Food categories as the operator published them: {id, name}. */
    val types = CopyOnWriteArrayList<JsonObject>()
    /** Foods (DietRightFoodBean fields, values per `min` `unit`), each with its recipesTypeId. */
    val foods = CopyOnWriteArrayList<JsonObject>()

    /** The meals of a day, by their type 1-4. */
    private val meals = listOf("早餐", "午餐", "晚餐", "加餐")

    override fun reset() {
        types.clear()
        foods.clear()
    }

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        return when {
            path == "/punch/c/type/selectRecipesType" -> StandInBackend.reply("0", types, "ok")
            path == "/punch/c/recipes/selectPage" -> {
                val body = StandInBackend.body(request)
                val typeId = body.get("typeId")?.takeIf { !it.isJsonNull }?.asString
                val size = body.get("pageSize")?.asInt ?: 10
                val page = body.get("pageNum")?.asInt ?: 1
                val ofType = foods.filter { typeId == null || it.get("recipesTypeId").asString == typeId }
                StandInBackend.reply("0", mapOf("count" to ofType.size.toString(),
                    "data" to ofType.drop((page - 1) * size).take(size)), "ok")
            }
            path == "/punch/c/type/likeRecipes" -> {
                val name = StandInBackend.body(request).get("name").asString
                val found = foods.filter { it.get("name").asString.contains(name, ignoreCase = true) }
                StandInBackend.reply("0", types.mapNotNull { type ->
                    val ofType = found.filter { it.get("recipesTypeId").asString == type.get("id").asString }
                    if (ofType.isEmpty()) null else mapOf("id" to type.get("id").asString,
                        "name" to type.get("name").asString, "recipesList" to ofType)
                }, "ok")
            }
            path == "/punch/c/record-recipes/save" -> {
                val items = StandInBackend.body(request).getAsJsonArray("recipesList")
                items.map { it.asJsonObject }.forEach { item ->
                    val record = item.deepCopy()
                    record.addProperty("id", UUID.randomUUID().toString())
                    record.addProperty("date", LocalDate.now().toString())
                    owner(user, item.get("patientId")?.takeIf { !it.isJsonNull }?.asString).records("diet").add(record)
                }
                StandInBackend.reply("0", null, "ok")
            }
            path.startsWith("/punch/c/record-recipes/delete/") -> {
                val records = owner(user, url.queryParameter("patientId")).records("diet")
                val record = records.find { it.get("id").asString == url.pathSegments().last() }
                    ?: return StandInBackend.reply("1", null, "记录不存在")
                records.remove(record)
                StandInBackend.reply("0", null, "ok")
            }
            path == "/punch/c/record-recipes/saveOrUpdateTarget" -> {
                val body = StandInBackend.body(request)
                val targets = user.records("dietTarget")
                targets.clear()
                targets.add(body)
                StandInBackend.reply("0", null, "ok")
            }
            path.startsWith("/punch/c/record-recipes/selectRecordRecipes/") ->
                StandInBackend.reply("0", day(owner(user, url.pathSegments().last())), "ok")
            path == "/punch/c/record-recipes/selectEnergyDistribution" ->
                StandInBackend.reply("0", energy(owner(user, url.queryParameter("id"))), "ok")
            path == "/punch/c/tool/analysis" -> {
                val body = StandInBackend.body(request)
                val calorie = recommended(body.get("sex").asString == "男", body.get("height").asFloat,
                    body.get("weight").asFloat, body.get("labourIntensity").asString)
                StandInBackend.reply("0", mapOf("calorie" to calorie,
                    "carbohydrate" to grams(calorie, 0.55, 4).toString(), "protein" to grams(calorie, 0.15, 4).toString(),
                    "fat" to grams(calorie, 0.30, 9).toString(),
                    "suggest" to "About $calorie kcal a day: carbohydrate 55%, protein 15%, fat 30% of the energy"), "ok")
            }
            else -> null
        }
    }

    /** The user whose records a request names by patient id (the caller when it names none). */
    private fun owner(user: StandInBackend.User, patientId: String?) =
        StandInBackend.users.values.find { it.id == patientId } ?: user

    private fun today(user: StandInBackend.User) = user.records("diet").filter { it.get("date").asString == LocalDate.now().toString() }

    private fun sum(records: List<JsonObject>, field: String) =
        records.sumOf { it.get(field)?.takeIf { v -> !v.isJsonNull }?.asDouble ?: 0.0 }

    /**
     * Energy a day (kcal) for a body and its labour: the ideal weight ((height - 100) x 0.9, 2.5 kg
     * less for a woman) times the kcal per kg that the labour and the build (thin or heavy when the
     * weight is 20% off the ideal) call for.
     */
    private fun recommended(man: Boolean, height: Float, weight: Float, labour: String): Int {
        val ideal = (height - 100) * 0.9f - if (man) 0f else 2.5f
        val build = if (weight < ideal * 0.8f) 0 else if (weight > ideal * 1.2f) 2 else 1
        val perKg = when (labour) {
            "卧床" -> listOf(25, 20, 15)
            "中" -> listOf(40, 35, 30)
            "重" -> listOf(45, 40, 35)
            else -> listOf(35, 30, 25)
        }[build]
        return (ideal * perKg).roundToInt()
    }

    private fun grams(calorie: Int, share: Double, kcalPerGram: Int) = (calorie * share / kcalPerGram).roundToInt()

    /** The goal's middle when the user set one, else what the profile calls for at light labour. */
    private fun recommended(user: StandInBackend.User): Int {
        user.records("dietTarget").firstOrNull()?.let { return (it.get("minCalorie").asInt + it.get("maxCalorie").asInt) / 2 }
        val p = user.profile
        return recommended(p.get("sex")?.asString != "1", p.get("height")?.asFloat ?: 170f, p.get("weight")?.asFloat ?: 60f, "轻")
    }

    /** The day's meals with what was logged in each, the totals, the goal and a suggestion. */
    private fun day(user: StandInBackend.User): JsonObject {
        val records = today(user)
        val calorie = sum(records, "calorie")
        val result = JsonObject()
        result.add("recipes", JsonArray().apply {
            meals.forEachIndexed { i, name ->
                add(JsonObject().apply {
                    addProperty("mealsDate", LocalDate.now().toString())
                    addProperty("meals", name)
                    addProperty("type", i + 1)
                    add("recipesList", JsonArray().apply {
                        records.filter { it.get("type")?.asInt == i + 1 }.forEach { r ->
                            add(JsonObject().apply {
                                listOf("id", "name", "calorie", "number", "numberUnit").forEach { add(it, r.get(it)) }
                                add("imgUrl", r.get("imageUrl"))
                            })
                        }
                    })
                })
            }
        })
        result.addProperty("calorie", calorie)
        listOf("carbohydrate", "protein", "fat").forEach { result.addProperty(it, sum(records, it)) }
        val suggested = recommended(user)
        result.addProperty("suggestCalorie", suggested)
        val target = user.records("dietTarget").firstOrNull()
        result.addProperty("existTarget", target != null)
        if (target != null) {
            result.add("minTarget", target.get("minCalorie"))
            result.add("maxTarget", target.get("maxCalorie"))
            result.addProperty("origin", 2)
        }
        val low = target?.get("minCalorie")?.asInt ?: suggested
        val high = target?.get("maxCalorie")?.asInt ?: suggested
        result.addProperty("suggest", when {
            calorie < low -> "今日还可摄入${(low - calorie).roundToInt()}千卡"
            calorie > high -> "今日已超出目标${(calorie - high).roundToInt()}千卡"
            else -> "今日摄入在目标范围内"
        })
        return result
    }

    /** The day's energy against what is recommended, and each nutrient against its share of it. */
    private fun energy(user: StandInBackend.User): Map<String, Any> {
        val records = today(user)
        val suggested = recommended(user)
        val calorie = sum(records, "calorie")
        val part = { field: String, share: Double, kcalPerGram: Int ->
            (sum(records, field) * 100 / grams(suggested, share, kcalPerGram)).roundToInt()
        }
        return mapOf("calorie" to calorie, "calorieProportion" to (calorie * 100 / suggested).roundToInt(),
            "recommendedCalorie" to suggested.toString(),
            "carbohydrate" to sum(records, "carbohydrate").roundToInt().toString(),
            "protein" to sum(records, "protein").roundToInt().toString(),
            "fat" to sum(records, "fat").roundToInt().toString(),
            "carbohydrateProportion" to part("carbohydrate", 0.55, 4),
            "proteinProportion" to part("protein", 0.15, 4), "fatProportion" to part("fat", 0.30, 9))
    }
}
