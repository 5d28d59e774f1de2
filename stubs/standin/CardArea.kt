// Stand-in for the backend's check-in card endpoints (card settings, my cards, blood
// pressure, sugar and fat, temperature, weight, water, smoking, symptoms, ECG wear-time target).
// What a screen saves is kept per user; latest values, trends, goals and the day's card list are
// computed from it. The card types, dictionaries and symptom catalogue are what an operator
// publishes: the tests fill them.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import standin.StandInBackend.reply
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object CardArea : StandInBackend.Area {

    /** The card types the operator publishes (id, code, name, explainText, logo, isModify...), in order. */
    val cards = CopyOnWriteArrayList<JsonObject>()
    /** The symptom catalogue (id, name, definition) that the symptom search looks in. */
    val symptoms = CopyOnWriteArrayList<JsonObject>()

    override fun reset() {
        cards.clear()
        symptoms.clear()
    }

    /** The record kind a card's check-in is stored under, by card code. */
    private val kinds = mapOf("TASK-003" to "bloodPressure", "TASK-014" to "bloodSugar", "TASK-015" to "bloodFat",
        "TASK-012" to "temperature", "TASK-013" to "weight", "TASK-007" to "drink", "TASK-008" to "smoke",
        "TASK-009" to "symptom")

    private val day = DateTimeFormatter.ofPattern("MM-dd")

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        return when {
            path == "/operate/c/plan/task/type/list" -> cardSetting(user)
            path == "/operate/c/plan/task/type/renew" -> {
                val ids = StandInBackend.gson.fromJson(request.body.readUtf8(), JsonArray::class.java)
                user.records("cards").apply { clear(); ids.forEach { add(JsonObject().apply { add("id", it) }) } }
                reply("0", null, "ok")
            }
            path == "/punch/c/my-punch-card/index" -> myCards(user)
            path.startsWith("/operate/c/punch-card/page/") -> reply("0", chosen(user).map { card ->
                mapOf("code" to card.get("code").asString, "name" to card.get("name")?.asString,
                    "logo" to card.get("logo")?.asString, "explainText" to card.get("explainText")?.asString,
                    "suggest" to card.get("suggest")?.asString, "isDisplay" to true, "percentage" to percentage(user, card))
            }, "ok")

            path == "/punch/c/blood-pressure" -> save(user, "bloodPressure", StandInBackend.body(request))
            path.startsWith("/punch/c/blood-pressure/latest/") ->
                reply("0", latest(user, "bloodPressure")?.apply { addProperty("suggest", pressureSuggest(this)) }, "ok")
            path == "/punch/c/blood-pressure/trend" -> {
                val days = perDay(user, "bloodPressure", if (period(request) == 1) 30 else 7)
                reply("0", mapOf("x" to days.keys.map { it.format(day) },
                    "high" to days.values.map { it.get("high").asInt }, "low" to days.values.map { it.get("low").asInt },
                    "pulse" to days.values.map { it.get("pulse")?.asInt ?: 0 }), "ok")
            }
            path == "/punch/c/blood-sugar/save" -> save(user, "bloodSugar", StandInBackend.body(request))
            path.startsWith("/punch/c/blood-sugar/latest/") -> reply("0", latest(user, "bloodSugar"), "ok")
            path == "/punch/c/blood-sugar/trend" -> sugarTrend(user, if (period(request) == 1) 30 else 7)
            path == "/punch/c/blood-fat/save" -> save(user, "bloodFat", StandInBackend.body(request))
            path.startsWith("/punch/c/blood-fat/latest/") -> reply("0", latest(user, "bloodFat"), "ok")
            path == "/punch/c/blood-fat/trend" -> {
                val days = perDay(user, "bloodFat", if (period(request) == 3) 30 else 7)
                reply("0", mapOf("x" to days.keys.map { it.format(day) }) +
                    listOf("tcho", "tg", "ldlC", "hdlC").associateWith { k -> days.values.map { it.get(k).asFloat } }, "ok")
            }

            path == "/punch/c/temperature/save" -> save(user, "temperature", StandInBackend.body(request))
            path == "/punch/c/temperature/trend" -> {
                val days = perDay(user, "temperature", 30)
                reply("0", mapOf("x" to days.keys.map { it.format(day) },
                    "temperature" to days.values.map { it.get("temperature").asFloat }), "ok")
            }
            path == "/punch/c/physical/sign/save" -> {
                val body = StandInBackend.body(request)
                body.get("height")?.let { user.profile.addProperty("height", it.asString) }
                save(user, "weight", body)
            }
            path == "/punch/c/physical/sign/physicalSignInfo" -> {
                val last = latest(user, "weight")
                reply("0", mapOf("weight" to last?.get("weight")?.asFloat,
                    "recordTime" to last?.let { "${it.get("date").asString} ${it.get("time").asString}" },
                    "existHeight" to user.profile.has("height")), "ok")
            }
            path == "/punch/c/physical/sign/trend" -> {
                val days = perDay(user, "weight", 30)
                reply("0", mapOf("x" to days.keys.map { it.format(day) },
                    "weight" to days.values.map { it.get("weight").asFloat }), "ok")
            }

            path == "/punch/c/drink-water" -> save(user, "drink", StandInBackend.body(request))
            path == "/punch/c/drink-water/target" -> if (request.method == "POST") {
                target(user, "drinkTarget", StandInBackend.body(request))
            } else reply("0", user.records("drinkTarget").firstOrNull(), "ok")
            path == "/punch/c/drink-water/record" -> {
                val target = user.records("drinkTarget").firstOrNull()
                val today = today(user, "drink")
                reply("0", mapOf("origin" to origin(target), "totalValue" to today.sumOf { it.get("value").asInt },
                    "waterCup" to target?.get("waterCup")?.asInt, "existTarget" to (target != null),
                    "target" to target?.get("value")?.asInt,
                    "record" to today.sortedBy { it.get("time").asString }.map {
                        mapOf("value" to it.get("value").asInt, "waterCup" to target?.get("waterCup")?.asInt,
                            "time" to it.get("time").asString)
                    }), "ok")
            }
            path == "/punch/c/drink-water/trend" -> {
                val days = perDay(user, "drink", if (period(request) == 2) 90 else 30, sum = "value")
                reply("0", mapOf("x" to days.keys.map { it.format(day) },
                    "value" to days.values.map { it.get("value").asFloat },
                    "target" to user.records("drinkTarget").firstOrNull()?.get("value")?.asInt), "ok")
            }

            path == "/punch/c/quit-smoke" -> save(user, "smoke", StandInBackend.body(request))
            path == "/punch/c/quit-smoke/saveOrUpdateTarget" -> target(user, "smokeTarget", StandInBackend.body(request))
            path == "/punch/c/quit-smoke/target" -> reply("0", user.records("smokeTarget").firstOrNull(), "ok")
            path == "/punch/c/quit-smoke/quitSmokeDisplay" -> {
                val target = user.records("smokeTarget").firstOrNull()
                reply("0", mapOf("origin" to origin(target), "existTarget" to (target != null), "target" to target?.get("value")?.asInt,
                    "quitSmokeList" to user.records("smoke").sortedByDescending { it.get("date").asString + it.get("time").asString }.map {
                        mapOf("value" to it.get("value").asInt, "createTime" to "${it.get("date").asString} ${it.get("time").asString}")
                    }), "ok")
            }
            path == "/punch/c/quit-smoke/trend" -> {
                val days = perDay(user, "smoke", if (period(request) == 2) 30 else 7, sum = "value")
                reply("0", mapOf("x" to days.keys.map { it.format(day) }, "value" to days.values.map { it.get("value").asFloat },
                    "targetValue" to user.records("smokeTarget").firstOrNull()?.get("value")?.asInt), "ok")
            }

            path == "/punch/c/symptom/list" -> {
                val name = url.queryParameter("name") ?: ""
                reply("0", symptoms.filter { it.get("name").asString.contains(name) }, "ok")
            }
            path == "/punch/c/symptom" -> {
                val body = StandInBackend.body(request)
                body.getAsJsonArray("symptomIds").forEach { id ->
                    val symptom = symptoms.firstOrNull { it.get("id").asString == id.asString }
                        ?: return reply("1", null, "症状不存在")
                    save(user, "symptom", symptom.deepCopy().apply {
                        addProperty("symptomId", id.asString)
                        addProperty("id", UUID.randomUUID().toString())
                    })
                }
                reply("0", null, "ok")
            }
            path == "/punch/c/symptom/my-list" -> {
                val date = StandInBackend.body(request).get("date")?.asString
                reply("0", user.records("symptom").filter { it.get("date").asString == date }.map {
                    it.deepCopy().apply { addProperty("createAt", "${get("date").asString} ${get("time").asString}") }
                }, "ok")
            }
            path.startsWith("/punch/c/symptom/") && request.method == "DELETE" -> {
                val id = url.pathSegments().last()
                if (user.records("symptom").removeIf { it.get("id").asString == id }) reply("0", null, "ok")
                else reply("1", null, "记录不存在")
            }

            path == "/ecg/c/ecg/target" -> target(user, "ecgTarget", StandInBackend.body(request))
            path == "/ecg/c/ecg/targetDisplay" -> {
                val target = user.records("ecgTarget").firstOrNull()
                reply("0", mapOf("origin" to origin(target), "existTarget" to (target != null), "target" to target?.get("value")?.asInt), "ok")
            }
            else -> null
        }
    }

    /** The selected cards in the user's order, the others in the operator's; no selection yet is null. */
    private fun cardSetting(user: StandInBackend.User): MockResponse {
        val selected = user.records["cards"]?.let { chosen(user) }
        return reply("0", mapOf("selected" to selected, "notSelected" to cards.filter { selected?.contains(it) != true }), "ok")
    }

    private fun chosen(user: StandInBackend.User) = (user.records["cards"] ?: emptyList<JsonObject>())
        .mapNotNull { chosen -> cards.firstOrNull { it.get("id") == chosen.get("id") } }

    /** A card is done for today once a check-in of its kind was saved today. */
    private fun done(user: StandInBackend.User, card: JsonObject) =
        kinds[card.get("code").asString]?.let { today(user, it).isNotEmpty() } == true

    /**
     * How far today's check-in went: water drunk against its goal, cigarettes smoked against theirs
     * (above 100 when over the goal, none without a goal), else 100 once done.
     */
    private fun percentage(user: StandInBackend.User, card: JsonObject): Int? {
        fun against(kind: String, goal: String) = user.records(goal).firstOrNull()?.get("value")?.asInt
            ?.let { target -> today(user, kind).sumOf { it.get("value").asInt } * 100 / maxOf(target, 1) }
        return when (card.get("code").asString) {
            "TASK-007" -> against("drink", "drinkTarget")?.coerceAtMost(100) ?: if (done(user, card)) 100 else 0
            "TASK-008" -> against("smoke", "smokeTarget")
            else -> if (done(user, card)) 100 else 0
        }
    }

    /** The selected cards with today's state. */
    private fun myCards(user: StandInBackend.User): MockResponse {
        val items = chosen(user).map { card ->
            mapOf("code" to card.get("code").asString, "origin" to 0, "status" to if (done(user, card)) 1 else 0,
                "logo" to card.get("logo")?.asString, "explainText" to card.get("explainText")?.asString)
        }
        return reply("0", mapOf("totalCount" to items.size, "waitCount" to items.count { it["status"] == 0 },
            "punchCardResultList" to items), "ok")
    }

    /** Keeps a check-in, dated today; the app sends the time of day ("HH:mm") it was taken. */
    private fun save(user: StandInBackend.User, kind: String, record: JsonObject): MockResponse {
        val now = LocalDateTime.now()
        if (!record.has("time")) record.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")))
        record.addProperty("date", now.toLocalDate().toString())
        user.records(kind).add(record)
        return reply("0", user.records(kind).size, "ok")
    }

    private fun target(user: StandInBackend.User, kind: String, body: JsonObject): MockResponse {
        user.records(kind).apply { clear(); add(body) }
        return reply("0", null, "ok")
    }

    /** Who set a goal: 1 the user's doctor (a goal the doctor's side stored with origin 1), else the user. */
    private fun origin(target: JsonObject?) = target?.get("origin")?.asInt ?: 0

    private fun period(request: RecordedRequest) = StandInBackend.body(request).get("type")?.asInt

    private fun today(user: StandInBackend.User, kind: String) =
        user.records(kind).filter { it.get("date").asString == LocalDate.now().toString() }

    /** The newest record, by date and time. */
    private fun latest(user: StandInBackend.User, kind: String) =
        user.records(kind).maxByOrNull { it.get("date").asString + " " + it.get("time").asString }?.deepCopy()

    /** For each of the last [days] days that has records: its newest record, or the sum of [sum] over the day. */
    private fun perDay(user: StandInBackend.User, kind: String, days: Long, sum: String? = null): Map<LocalDate, JsonObject> {
        val from = LocalDate.now().minusDays(days - 1)
        return user.records(kind).groupBy { LocalDate.parse(it.get("date").asString) }.filterKeys { !it.isBefore(from) }
            .toSortedMap().mapValues { (_, list) ->
                if (sum == null) list.maxByOrNull { it.get("time").asString }!!
                else JsonObject().apply { addProperty(sum, list.sumOf { it.get(sum).asDouble }) }
            }
    }

    /** Fasting ("1") and after-meal ("3") readings per day; a type with no readings has no series. */
    private fun sugarTrend(user: StandInBackend.User, days: Long): MockResponse {
        val from = LocalDate.now().minusDays(days - 1)
        val byDay = user.records("bloodSugar").groupBy { LocalDate.parse(it.get("date").asString) }
            .filterKeys { !it.isBefore(from) }.toSortedMap()
        val series = listOf("1", "3").associateWith { type ->
            byDay.values.mapNotNull { list -> list.filter { it.get("type").asString == type }
                .maxByOrNull { it.get("time").asString }?.get("value")?.asFloat }.ifEmpty { null }
        }
        return reply("0", mapOf("x" to byDay.keys.map { it.format(day) }, "trend" to series), "ok")
    }

    /** What a blood-pressure reading means, by the usual bands (low, normal, high-normal, raised). */
    private fun pressureSuggest(reading: JsonObject): String {
        val high = reading.get("high").asInt
        val low = reading.get("low").asInt
        return when {
            (high < 90 && low < 90) || (high < 140 && low < 60) -> "当前血压处于偏低状态，请留意"
            high in 120..138 && low in 80..89 -> "当前血压在正常高值范围"
            high >= 140 || low >= 90 -> "当前血压处于升高状态，请留意"
            else -> "当前血压在正常范围，请继续保持"
        }
    }
}
