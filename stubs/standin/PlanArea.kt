// Stand-in for the backend's plan endpoints (PlanService, and HealthNewService's plan effect): the
// task types the operator publishes (filled by the caller, as `taskTypes`, each with its repeat
// options), the tasks each user plans ("plan" records), the tasks of each day of a month and the
// health plan, computed from what was stored. A task's dateId is its repeat option's value: 0 once
// (on its start day), n every n days from its start, until its end date if it has one.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object PlanArea : StandInBackend.Area {

    /** Task types as the operator published them: {id, code, name, frequency (escaped JSON list of {name, value})}. */
    val taskTypes = CopyOnWriteArrayList<JsonObject>()

    override fun reset() = taskTypes.clear()

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val plans = user.records("plan")
        val id = path.substringAfterLast('/')
        return when {
            path == "/operate/c/plan/task/type/new-list" -> StandInBackend.reply("0", taskTypes, "ok")
            path == "/punch/c/scheme-patient" -> {
                save(plans, StandInBackend.body(request))
                StandInBackend.reply("0", null, "ok")
            }
            path.startsWith("/punch/c/scheme-patient/scheme/") -> StandInBackend.reply("0", month(plans, LocalDate.parse(id)), "ok")
            path == "/punch/c/scheme/effect" -> StandInBackend.reply("0", effect(plans), "ok")
            path.startsWith("/punch/c/scheme-patient/") -> {
                val plan = plans.find { it.get("id").asString == id } ?: return StandInBackend.reply("1", null, "任务不存在")
                if (request.method == "DELETE") {
                    end(plans, plan)
                    StandInBackend.reply("0", null, "ok")
                } else StandInBackend.reply("0", plan.deepCopy().apply { addProperty("dateName", repeatName(this)) }, "ok")
            }
            else -> null
        }
    }

    private fun date(plan: JsonObject, field: String) =
        plan.get(field)?.takeIf { !it.isJsonNull }?.asString?.trim()?.let { LocalDate.parse(it) }

    /**
     * A new task, or a change to one: a task that has begun keeps its past days as they were, and
     * the change holds from today on.
     */
    private fun save(plans: MutableList<JsonObject>, body: JsonObject) {
        val old = body.get("id")?.takeIf { !it.isJsonNull }?.let { id -> plans.find { it.get("id").asString == id.asString } }
        if (old != null) end(plans, old)
        val plan = body.deepCopy()
        plan.addProperty("id", UUID.randomUUID().toString())
        if (old != null && date(plan, "startDate")!! < LocalDate.now()) plan.addProperty("startDate", LocalDate.now().toString())
        plans.add(plan)
    }

    /** A task ends: one that has begun keeps its days up to yesterday, one that has not is gone. */
    private fun end(plans: MutableList<JsonObject>, plan: JsonObject) {
        plans.remove(plan)
        if (date(plan, "startDate")!! < LocalDate.now()) plans.add(plan.apply { addProperty("endDate", LocalDate.now().minusDays(1).toString()) })
    }

    private fun type(plan: JsonObject) = taskTypes.find { it.get("id").asString == plan.get("planTaskTypeId")?.asString }

    private fun repeatName(plan: JsonObject): String? {
        val options = JsonParser.parseString(type(plan)?.get("frequency")?.asString?.replace("\\\"", "\"") ?: "[]").asJsonArray
        return options.map { it.asJsonObject }.find { it.get("value").asString.toInt() == plan.get("dateId").asInt }?.get("name")?.asString
    }

    private fun on(plan: JsonObject, day: LocalDate): Boolean {
        val start = date(plan, "startDate")!!
        val end = date(plan, "endDate")
        val every = plan.get("dateId").asInt
        if (day < start || (end != null && day > end)) return false
        val since = ChronoUnit.DAYS.between(start, day)
        return if (every == 0) since == 0L else since % every == 0L
    }

    /** The days of the month of [date] that have tasks, and each day's tasks. */
    private fun month(plans: List<JsonObject>, date: LocalDate): Map<String, Any> {
        val taskMap = LinkedHashMap<String, List<Map<String, String?>>>()
        for (d in 1..date.lengthOfMonth()) {
            val day = date.withDayOfMonth(d)
            val tasks = plans.filter { on(it, day) }.sortedBy { it.get("startDate").asString }
                .map { mapOf("id" to it.get("id").asString, "name" to type(it)?.get("name")?.asString) }
            if (tasks.isNotEmpty()) taskMap[day.toString()] = tasks
        }
        return mapOf("dates" to taskMap.keys.toList(), "taskMap" to taskMap)
    }

    /** The health plan: the tasks still running, their repeat and span, and the days done and to come. */
    private fun effect(plans: List<JsonObject>): Map<String, Any?> {
        val today = LocalDate.now()
        val running = plans.filter { date(it, "endDate")?.let { end -> end >= today } ?: true }.sortedBy { it.get("startDate").asString }
        val days = { plan: JsonObject, from: LocalDate, to: LocalDate ->
            generateSequence(from) { it.plusDays(1) }.takeWhile { it <= to }.count { on(plan, it) }
        }
        val list = running.map { plan ->
            val start = date(plan, "startDate")!!
            val end = date(plan, "endDate")
            val texts = mutableListOf("已完成天数：${if (start < today) days(plan, start, today.minusDays(1)) else 0}")
            if (end != null) texts += "剩余天数：${days(plan, if (start > today) start else today, end)}"
            mapOf("schemeType" to "1", "schemeName" to type(plan)?.get("name")?.asString,
                "describe" to "${repeatName(plan) ?: ""}，$start${end?.let { " 至 $it" } ?: " 起"}", "texts" to texts)
        }
        val ends = running.map { date(it, "endDate") }
        return mapOf("startTime" to running.mapNotNull { date(it, "startDate")?.toString() }.minOrNull(),
            "endTime" to if (ends.any { it == null }) null else ends.filterNotNull().map { it.toString() }.maxOrNull(), "list" to list)
    }
}
