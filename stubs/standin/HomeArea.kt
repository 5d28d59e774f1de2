// Stand-in endpoints of the home tab: the dashboard, the day and week reports, the self
// health baseline evaluation with its radar, the health courses, the high-abnormal ECG list and the
// questionnaire assessments. Everything is computed from what the user stored; the catalogues an
// operator publishes (evaluation items, courses, dictionaries, questionnaires) are filled by the caller.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

object HomeArea : StandInBackend.Area {

    /** Self-evaluation items: id, title, leftValue, rightValue, dimension (the radar axis it counts to). */
    val evaluationItems = CopyOnWriteArrayList<JsonObject>()
    /** Health courses: id, title, coverUrl, flagVideo, content, recommend (true: 管家推荐). */
    val courses = CopyOnWriteArrayList<JsonObject>()
    /**
     * Published questionnaires: releaseId, questionId, name, createAt, questions (title, type, sort,
     * flagRequired, optionList of name, sort, score). The H5 page stores a user's answers as a
     * "questionnaire" record: releaseId, createAt, answers (question sort to the chosen option sorts,
     * or to the text typed), read.
     */
    val questionnaires = CopyOnWriteArrayList<JsonObject>()
    /** ECG abnormal types that count as high risk (dictionary ECG_ABNORMAL_TYPE values). */
    val highRiskEcg = setOf("11", "15")
    /** The stand-in's calendar day (the reports cover the day or week before it). */
    var today: () -> LocalDate = { LocalDate.now() }
    private val views = HashMap<String, Int>()

    override fun reset() {
        listOf(evaluationItems, courses, questionnaires).forEach { it.clear() }
        views.clear()
        today = { LocalDate.now() }
    }

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? = when {
        path == "/punch/c/patient/index/details" -> ok(homeDetail(user))
        path == "/punch/c/scheme-summary" -> ok(report(user))
        path == "/system/c/health/health" && request.method == "GET" -> ok(evaluation(user))
        path == "/system/c/health" -> saveEvaluation(user, StandInBackend.body(request))
        path == "/system/c/health/deleteResult" -> { user.records("healthEvaluation").clear(); ok(true) }
        path == "/system/c/health/evaluationResult" -> ok(radar(user))
        path == "/punch/c/missions/page" -> ok(coursePage(StandInBackend.body(request)))
        path.startsWith("/punch/c/missions/preview/") -> preview(user, path.substringAfterLast('/'))
        path == "/ecg/c/ecg/exception" -> ok(highAbnormal(user))
        path == "/question/c/question/questionLists" -> ok(questionList(user))
        path == "/question/c/question/questionAnswer" -> questionAnswer(user, StandInBackend.body(request))
        else -> null
    }

    private fun ok(data: Any?) = StandInBackend.reply("0", data, "ok")

    // ---- dashboard

    /** The user's high-risk ECG events (the health area's "ecgEvent" records: time, kind), newest first. */
    private fun highAbnormal(user: StandInBackend.User): List<Map<String, String?>> {
        val names = StandInBackend.dicts["ECG_ABNORMAL_TYPE"].orEmpty().toMap()
        return user.records("ecgEvent").filter { it.get("kind")?.asString in highRiskEcg }
            .sortedByDescending { it.get("time").asLong }
            .map { mapOf("name" to (names[it.get("kind").asString] ?: it.get("kind").asString),
                "createAt" to SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(it.get("time").asLong))) }
    }

    private fun homeDetail(user: StandInBackend.User): Map<String, Any?> {
        val high = highAbnormal(user)
        val tips = ArrayList<Map<String, Any>>()
        if (high.isNotEmpty()) tips += mapOf("type" to 1, "des" to "您有${high.size}条高危心电异常，请及时查看")
        // no signed doctor yet (the doctor area's "doctorSign" records)
        if (user.records("doctorSign").isEmpty()) tips += mapOf("type" to 2, "des" to "您还没有签约医生，去看看")
        questionList(user).filter { it["isAssess"] == 0 }.forEach { tips += mapOf("type" to 4, "des" to "请完成量表：${it["name"]}") }
        // today's courses: the recommended ones the user has not opened yet, two at most
        val opened = user.records("courseViewed").map { it.get("id").asString }.toSet()
        val missions = courses.filter { it.get("recommend")?.asBoolean == true && it.get("id").asString !in opened }.take(2)
        return mapOf("ecgAbnormalCount" to high.size.toString(), "tipsList" to tips, "missionsList" to missions,
            "taskCount" to report(user)?.get("waitCompleteCount"))
    }

    // ---- day and week reports

    /**
     * The report's other check-ins: report field to the kind of record the other areas store, the
     * field of its value (null: the report counts the records) and the unit.
     */
    private val valueKinds = mapOf("weight" to Triple("weight", "weight", "kg"), "temperature" to Triple("temperature", "temperature", "℃"),
        "restHeartRate" to Triple("restHeart", "heartRate", "次/分"), "recordSport" to Triple("sport", "duration", "分钟"),
        "recoveryMotion" to Triple("rehab", null, "次"), "drinkWater" to Triple("drink", "value", "ml"),
        "quitSmoke" to Triple("smoke", "value", "支"), "recordRecipes" to Triple("diet", null, "项"), "ecg" to Triple("ecgUpload", null, "次"))
    private val allKinds = listOf("bloodPressure", "bloodSugar", "bloodFat") + valueKinds.values.map { it.first }

    /** A record's day: its "date" (or "at"), else its "time" in milliseconds. */
    fun dayOf(record: JsonObject): LocalDate = (record.get("date") ?: record.get("at"))?.let { LocalDate.parse(it.asString.take(10)) }
        ?: Instant.ofEpochMilli(record.get("time").asLong).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun inPeriod(user: StandInBackend.User, kind: String, from: LocalDate, to: LocalDate) =
        user.records(kind).filter { !dayOf(it).isBefore(from) && !dayOf(it).isAfter(to) }.sortedBy { dayOf(it) }

    private fun num(record: JsonObject, field: String) = record.get(field)?.takeIf { !it.isJsonNull }?.asFloat

    private fun round1(x: Float) = Math.round(x * 10) / 10f

    /** Completed check-ins of a period: one per record. */
    private fun completed(user: StandInBackend.User, from: LocalDate, to: LocalDate) = allKinds.sumOf { inPeriod(user, it, from, to).size }

    fun report(user: StandInBackend.User): Map<String, Any?>? {
        val now = today()
        val week = now.dayOfWeek == DayOfWeek.MONDAY
        val to = now.minusDays(1)
        val from = if (week) now.minusDays(7) else to
        val days = if (week) 7L else 1L
        val (pFrom, pTo) = from.minusDays(days) to to.minusDays(days)
        val done = completed(user, from, to)
        if (done == 0) return null
        val report = LinkedHashMap<String, Any?>()
        report["startDate"] = from.toString()
        report["endDate"] = to.toString()
        report["dayWeekFlat"] = week
        report["completeCount"] = done
        report["count"] = done
        // the share of other users who completed fewer check-ins in the period
        val others = StandInBackend.users.values.filter { it !== user }
        report["ranking"] = if (others.isEmpty()) 100f else 100f * others.count { completed(it, from, to) < done } / others.size
        // today's routine: the kinds the user ever checked in, not yet done today
        val routine = allKinds.filter { user.records(it).isNotEmpty() }
        report["waitCompleteCount"] = routine.count { inPeriod(user, it, now, now).isEmpty() }
        report["motionTime"] = inPeriod(user, "sport", from, to).sumOf { (num(it, "duration") ?: 0f).toInt() }

        val bp = inPeriod(user, "bloodPressure", from, to)
        if (bp.isNotEmpty()) {
            val high = bp.map { num(it, "high")!! }.average().toInt()
            val low = bp.map { num(it, "low")!! }.average().toInt()
            val before = inPeriod(user, "bloodPressure", pFrom, pTo)
            val good = high < 140 && low < 90
            val inRange = bp.count { num(it, "high")!! < 140 && num(it, "low")!! < 90 }
            report["bloodPressure"] = mapOf("high" to high, "low" to low,
                "highDiff" to before.takeIf { it.isNotEmpty() }?.let { high - it.map { r -> num(r, "high")!! }.average().toInt() },
                "lowDiff" to before.takeIf { it.isNotEmpty() }?.let { low - it.map { r -> num(r, "low")!! }.average().toInt() },
                "rate" to 100 * inRange / bp.size,
                "suggest" to if (good) "血压控制达标，请继续保持" else "血压高于140/90 mmHg，请遵医嘱控制血压",
                "share" to "$high/$low mmHg")
        }
        val sugar = inPeriod(user, "bloodSugar", from, to).groupBy { num(it, "type") ?: 1f }.map { (type, list) ->
            val value = round1(list.map { num(it, "value")!! }.average().toFloat())
            val before = inPeriod(user, "bloodSugar", pFrom, pTo).filter { (num(it, "type") ?: 1f) == type }
            val limit = if (type == 1f) 7.0f else 11.1f
            mapOf("type" to type, "value" to value,
                "diff" to before.takeIf { it.isNotEmpty() }?.let { round1(value - it.map { r -> num(r, "value")!! }.average().toFloat()) },
                "rate" to 100 * list.count { num(it, "value")!! < limit } / list.size,
                "suggest" to if (value < limit) "血糖控制达标，请继续保持" else "血糖高于$limit mmol/L，请注意饮食并遵医嘱用药",
                "share" to "$value mmol/L")
        }
        if (sugar.isNotEmpty()) report["bloodSugar"] = sugar
        inPeriod(user, "bloodFat", from, to).lastOrNull()?.let { fat ->
            val flags = listOf("tcho" to 5.2f, "tg" to 1.7f, "ldlC" to 3.4f).associate { (f, limit) -> f to if ((num(fat, f) ?: 0f) > limit) 1 else 0 }
            val hdlFlag = if ((num(fat, "hdlC") ?: 9f) < 1.0f) 1 else 0
            val good = flags.values.all { it == 0 } && hdlFlag == 0
            report["bloodFat"] = mapOf("tcho" to num(fat, "tcho"), "tg" to num(fat, "tg"), "ldlC" to num(fat, "ldlC"), "hdlC" to num(fat, "hdlC"),
                "tchoFlag" to flags["tcho"], "tgFlag" to flags["tg"], "ldlCFlag" to flags["ldlC"], "hdlCFlag" to hdlFlag,
                "suggest" to if (good) "血脂各项在正常范围" else "血脂有超出正常范围的项目，请低脂饮食并复查",
                "share" to "总胆固醇 ${num(fat, "tcho")} mmol/L")
        }
        valueKinds.forEach { (field, spec) ->
            val (kind, valueField, unit) = spec
            val list = inPeriod(user, kind, from, to)
            if (list.isEmpty()) return@forEach
            // a reading's mean over the period, or the number of records per day
            val mean = { records: List<JsonObject> -> round1(if (valueField == null) records.size.toFloat() / days
                else records.map { num(it, valueField)!! }.average().toFloat()) }
            val value = mean(list)
            val before = inPeriod(user, kind, pFrom, pTo)
            val bean = linkedMapOf<String, Any?>("value" to value,
                "diff" to before.takeIf { it.isNotEmpty() }?.let { round1(value - mean(it)) },
                "suggest" to "共记录${list.size}次，平均$value$unit", "share" to "$value$unit")
            if (kind == "weight") {
                val height = user.profile.get("height")?.asString?.toFloatOrNull()
                if (height != null) bean["bmi"] = round1(value / (height / 100 * height / 100))
            }
            report[field] = bean
        }
        val parts = listOfNotNull(
            (report["bloodPressure"] as Map<*, *>?)?.get("suggest"),
            sugar.firstOrNull { (it["value"] as Float) >= (if (it["type"] == 1f) 7.0f else 11.1f) }?.get("suggest"))
        report["summary"] = "${if (week) "上周" else "昨天"}您完成了${done}次健康打卡。" + parts.joinToString("；")
        report["suggest"] = parts.joinToString("；")
        return report
    }

    // ---- self health baseline evaluation

    private fun evaluation(user: StandInBackend.User): List<Map<String, Any>> {
        val answers = user.records("healthEvaluation").associate { it.get("titleId").asLong to it.get("answer").asInt }
        return evaluationItems.map { item ->
            mapOf("id" to item.get("id").asLong, "title" to item.get("title").asString,
                "leftValue" to item.get("leftValue").asString, "rightValue" to item.get("rightValue").asString,
                "value" to (answers[item.get("id").asLong] ?: -1))
        }
    }

    private fun saveEvaluation(user: StandInBackend.User, body: JsonObject): MockResponse {
        val id = body.get("titleId").asLong
        val answer = body.get("answer").asInt
        if (evaluationItems.none { it.get("id").asLong == id }) return StandInBackend.reply("1", null, "没有该测评题目")
        if (answer !in 0..100) return StandInBackend.reply("1", null, "答案超出范围")
        val records = user.records("healthEvaluation")
        records.removeIf { it.get("titleId").asLong == id }
        records.add(body)
        return ok(true)
    }

    /** Each axis's score (0-100): the mean answer of its items; null when none is answered. */
    private fun scores(user: StandInBackend.User, axes: List<String>): List<Int?> {
        val answers = user.records("healthEvaluation").associate { it.get("titleId").asLong to it.get("answer").asInt }
        return axes.map { axis ->
            evaluationItems.filter { it.get("dimension").asString == axis }.mapNotNull { answers[it.get("id").asLong] }
                .takeIf { it.isNotEmpty() }?.average()?.toInt()
        }
    }

    private fun radar(user: StandInBackend.User): Map<String, Any> {
        val axes = evaluationItems.map { it.get("dimension").asString }.distinct()
        val answered = user.records("healthEvaluation").size
        if (answered == 0) return mapOf("progress" to evaluationItems.size, "suggest" to "", "results" to emptyList<Any>())
        val mine = scores(user, axes)
        val mineRow = axes.mapIndexed { i, axis ->
            val s = mine[i] ?: 0
            mapOf("name" to axis, "value" to s, "suggest" to when {
                mine[i] == null -> "${axis}尚未测评"
                s >= 60 -> "${axis}状况良好，请继续保持"
                else -> "${axis}得分偏低，建议多加关注"
            })
        }
        // the second row: the mean of every user who answered, for comparison
        val everyone = StandInBackend.users.values.filter { it.records("healthEvaluation").isNotEmpty() }.map { scores(it, axes) }
        val meanRow = axes.indices.map { i ->
            mapOf("name" to axes[i], "value" to (everyone.mapNotNull { it[i] }.takeIf { it.isNotEmpty() }?.average()?.toInt() ?: 0), "suggest" to "")
        }
        val low = axes.filterIndexed { i, _ -> mine[i] != null && mine[i]!! < 60 }
        return mapOf("progress" to evaluationItems.size - answered,
            "suggest" to if (low.isEmpty()) "您的自测健康状况良好" else "需要关注：" + low.joinToString("、"),
            "results" to listOf(mineRow, meanRow))
    }

    // ---- courses

    private fun coursePage(body: JsonObject): Map<String, Any> {
        val pageNum = body.get("pageNum")?.asInt ?: 1
        val pageSize = body.get("pageSize")?.asInt ?: 10
        val list = if (body.get("type")?.asInt == 2) courses.filter { it.get("recommend")?.asBoolean == true }
        else courses.sortedByDescending { views[it.get("id").asString] ?: 0 }
        return mapOf("count" to list.size.toString(), "data" to list.drop((pageNum - 1) * pageSize).take(pageSize))
    }

    private fun preview(user: StandInBackend.User, id: String): MockResponse {
        val course = courses.firstOrNull { it.get("id").asString == id } ?: return StandInBackend.reply("1", null, "课程不存在")
        views[id] = (views[id] ?: 0) + 1
        user.records("courseViewed") += JsonObject().apply { addProperty("id", id) }
        return ok(course.get("content")?.asString ?: "")
    }

    // ---- questionnaires

    private fun answerOf(user: StandInBackend.User, releaseId: String?) =
        user.records("questionnaire").lastOrNull { it.get("releaseId").asString == releaseId }

    private fun questionList(user: StandInBackend.User): List<Map<String, Any?>> = questionnaires.map { q ->
        val answer = answerOf(user, q.get("releaseId").asString)
        mapOf("releaseId" to q.get("releaseId").asString, "questionId" to q.get("questionId").asString, "name" to q.get("name").asString,
            "isAssess" to if (answer != null) 1 else 0, "isRead" to if (answer?.get("read")?.asBoolean == true) 1 else 0,
            "createAt" to (answer ?: q).get("createAt").asString)
    }

    private fun questionAnswer(user: StandInBackend.User, body: JsonObject): MockResponse {
        val releaseId = body.get("releaseId")?.asString
        val q = questionnaires.firstOrNull { it.get("releaseId").asString == releaseId } ?: return StandInBackend.reply("1", null, "问卷不存在")
        val answer = answerOf(user, releaseId)
        val chosen = answer?.getAsJsonObject("answers")
        var score = 0f
        val results = q.getAsJsonArray("questions").map { it.asJsonObject.deepCopy() }.map { question ->
            val given = chosen?.get(question.get("sort").asString)
            val options = question.getAsJsonArray("optionList") ?: JsonArray()
            options.forEach { o ->
                val option = o.asJsonObject
                val picked = given != null && given.isJsonArray && given.asJsonArray.any { it.asInt == option.get("sort").asInt }
                if (picked) {
                    score += option.get("score")?.asFloat ?: 0f
                    option.add("answer", JsonObject().apply { addProperty("answer", "✔") })
                } else if (given != null && given.isJsonPrimitive && question.get("type").asInt == 3) {
                    option.add("answer", JsonObject().apply { addProperty("answer", given.asString) })
                }
            }
            question
        }
        answer?.addProperty("read", true)
        return ok(mapOf("summary" to answer?.let { "${q.get("name").asString}得分${score.toInt()}分" }, "results" to results))
    }
}
