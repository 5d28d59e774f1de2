// Stand-in for the backend's medication kit, sport and step endpoints: each user's
// medicine plans, the doses they took or dropped, sport records and targets, and the step target
// beside the steps StepService uploads. Catalogues an operator publishes (medicines, dosage units,
// sports and intensities) are filled by the tests; medicines the user adds join the catalogue.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

object MedicalArea : StandInBackend.Area {

    /** The medicine catalogue: {id, drugName}. */
    val medicines = CopyOnWriteArrayList<JsonObject>()
    /** The dosage units: {name, value}. */
    val dosageUnits = CopyOnWriteArrayList<JsonObject>()
    /** Sports {id, itemName, equivalent (MET), imgUrl} and intensities {id, intensity, coefficient}. */
    val sports = CopyOnWriteArrayList<JsonObject>()
    val intensities = CopyOnWriteArrayList<JsonObject>()
    private val ids = AtomicInteger()

    override fun reset() {
        listOf(medicines, dosageUnits, sports, intensities).forEach { it.clear() }
    }

    private fun reply(data: Any?) = StandInBackend.reply("0", data, "ok")
    private fun today() = LocalDate.now()
    private fun nextId() = ids.incrementAndGet().toString()
    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        // a relative's data is asked for by patient id
        val patient = url.queryParameter("patientId")?.let { id -> StandInBackend.users.values.find { it.id == id } } ?: user
        val plans = patient.records("medicinePlan")
        return when {
            path == "/punch/c/medicine/selectMedicine" -> {
                val name = StandInBackend.body(request).str("drugName") ?: ""
                reply(medicines.filter { it.str("drugName")!!.contains(name) })
            }
            path == "/punch/c/medicine/saveMedicine" -> {
                val name = StandInBackend.body(request).str("drugName") ?: ""
                val medicine = medicines.find { it.str("drugName") == name } ?: JsonObject().apply {
                    addProperty("id", nextId()); addProperty("drugName", name); medicines.add(this)
                }
                reply(medicine.str("id"))
            }
            path == "/punch/c/plan_medicine/dosageUnit" -> reply(dosageUnits)
            path == "/punch/c/plan_medicine/saveOrUpdate" -> {
                val plan = StandInBackend.body(request)
                val medicine = medicines.find { it.str("id") == plan.str("medicineId") }
                    ?: return StandInBackend.reply("1", null, "药品不存在")
                plan.addProperty("drugName", medicine.str("drugName"))
                plan.addProperty("isDisplay", plan.str("startTime") != null)
                val old = plans.indexOfFirst { it.str("id") == plan.str("id") }
                if (old >= 0) plans[old] = plan else plans.add(plan.apply { addProperty("id", nextId()) })
                reply(null)
            }
            path == "/punch/c/plan_medicine/selectMedicine" -> reply(plans)
            path.startsWith("/punch/c/plan_medicine/deleteMedicine/") ->
                if (plans.removeIf { it.str("id") == url.pathSegments().last() }) reply(null)
                else StandInBackend.reply("1", null, "用药计划不存在")
            path == "/punch/c/plan_medicine/remindMedicine" -> {
                val date = LocalDate.parse(StandInBackend.body(request).str("date"))
                val doses = doses(patient, date).filter { it.plan.get("isDisplay").asBoolean }
                reply(doses.groupBy { it.time }.toSortedMap().map { (time, at) ->
                    mapOf("medicineTime" to time, "planMedicineResults" to at.map {
                        mapOf("id" to it.plan.str("id"), "drugName" to it.plan.str("drugName"), "medicineTime" to time)
                    })
                })
            }
            path == "/punch/c/plan_medicine/myMedicineData" ->
                reply(byRange(doses(patient, today()).filter { it.state(patient) == null }))
            path == "/punch/c/plan_medicine/myHistoryMedicineData" -> {
                val body = StandInBackend.body(request)
                val who = StandInBackend.users.values.find { it.id == body.str("patientId") } ?: user
                reply(byRange(doses(who, LocalDate.parse(body.str("date"))).filter { it.state(who) == "taken" }))
            }
            path == "/punch/c/record_medicine/recordMedicine" -> {
                val body = StandInBackend.body(request)
                val who = StandInBackend.users.values.find { it.id == body.str("patientId") } ?: user
                body.getAsJsonArray("ids").forEach { mark(who, it.asString, "taken") }
                reply(null)
            }
            path.startsWith("/punch/c/record_medicine/deleteMedicine/") -> {
                mark(patient, url.pathSegments().last(), "dropped")
                reply(null)
            }
            path == "/punch/c/record_medicine/myMedicine" -> {
                val doses = doses(patient, today())
                val kinds = doses.map { it.plan.str("id") }.distinct().size
                reply(mapOf(
                    "endCount" to doses.count { it.state(patient) == "taken" },
                    "waitCount" to doses.count { it.state(patient) == null },
                    "target" to kinds, "existTarget" to (kinds > 0), "origin" to 2, "isEmpty" to plans.isEmpty()
                ))
            }
            else -> sport(user, patient, path, request)
        }
    }

    /** One dose of a plan on a day: its id, the plan, the time "HH:mm". */
    private class Dose(val id: String, val plan: JsonObject, val time: String) {
        fun state(user: StandInBackend.User) = user.records("medicineDose").find { it.get("id").asString == id }?.get("state")?.asString
    }

    /** The doses a user's plans schedule on a day: from startTime for cycle days, every frequency + 1 days. */
    private fun doses(user: StandInBackend.User, date: LocalDate) = user.records("medicinePlan").flatMap { plan ->
        val start = plan.str("startTime")?.let { LocalDate.parse(it) } ?: return@flatMap emptyList<Dose>()
        val day = ChronoUnit.DAYS.between(start, date)
        val every = (plan.get("frequency")?.asInt ?: 0) + 1
        if (day < 0 || day >= (plan.get("cycle")?.asInt ?: 0) || day % every != 0L) return@flatMap emptyList<Dose>()
        (plan.getAsJsonArray("medicineTimes") ?: JsonArray()).map { it.asJsonObject }.map {
            Dose("${plan.str("id")}_${date}_${it.get("sort").asInt}", plan, "${it.str("hourAt")}:${it.str("minuteAt")}")
        }
    }.sortedBy { it.time }

    /** Doses grouped by the range of the day: 1 morning (before 11:00), 2 noon (before 17:00), 3 evening. */
    private fun byRange(doses: List<Dose>) = doses.groupBy { it.time.substringBefore(':').toInt().let { h -> if (h < 11) 1 else if (h < 17) 2 else 3 } }
        .toSortedMap().map { (range, at) ->
            mapOf("range" to range, "planMedicineResults" to at.map {
                mapOf("id" to it.id, "drugName" to it.plan.str("drugName"), "dosage" to it.plan.get("dosage")?.asFloat)
            })
        }

    private fun mark(user: StandInBackend.User, id: String, state: String) {
        user.records("medicineDose").removeIf { it.get("id").asString == id }
        user.records("medicineDose").add(JsonObject().apply { addProperty("id", id); addProperty("state", state) })
    }

    /** The one record of a kind (a target), made when first asked for. */
    private fun single(user: StandInBackend.User, kind: String) =
        user.records(kind).firstOrNull() ?: JsonObject().apply { addProperty("id", nextId()); user.records(kind).add(this) }

    private fun sport(user: StandInBackend.User, patient: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? = when {
        path == "/punch/c/type/selectSportItem" -> reply(mapOf("sportItemList" to sports, "intensityList" to intensities))
        path == "/punch/c/physical/sign/isDisplay" -> reply(user.profile.str("weight").isNullOrEmpty())
        path == "/punch/c/record/sport/save" -> {
            val body = StandInBackend.body(request)
            body.str("weight")?.let { user.profile.addProperty("weight", it) }
            val who = StandInBackend.users.values.find { it.id == body.str("patientId") } ?: user
            val sport = sports.find { it.str("id") == body.str("dataSportCalorieId") }
            val duration = body.get("duration")?.takeUnless { it.isJsonNull }?.asInt
            if (sport == null || duration == null) StandInBackend.reply("1", null, "请选择运动和时长") else {
                // kcal = MET x intensity coefficient x weight (kg) x hours
                val kg = who.profile.str("weight")?.toDoubleOrNull() ?: 0.0
                val calorie = sport.get("equivalent").asDouble * (body.get("coefficient")?.asDouble ?: 1.0) * kg * duration / 60
                who.records("sport").add(JsonObject().apply {
                    addProperty("itemName", sport.str("itemName")); addProperty("duration", duration)
                    addProperty("calorie", calorie); addProperty("date", today().toString())
                })
                StandInBackend.reply("0", who.records("sport").size, "记录成功")
            }
        }
        path == "/punch/c/plan/sportDisplay" || path.startsWith("/punch/c/plan/dataDisplay/") -> {
            val done = patient.records("sport").filter { it.str("date") == today().toString() }
            val target = patient.records("sportTarget").firstOrNull()?.str("target")
            reply(mapOf(
                "duration" to done.sumOf { it.get("duration").asInt }, "calorie" to done.sumOf { it.get("calorie").asDouble },
                "target" to target, "existTarget" to (target != null), "origin" to 2, "recordSportList" to done
            ))
        }
        path == "/punch/c/plan/saveOrUpdateTarget" -> {
            single(user, "sportTarget").addProperty("target", StandInBackend.body(request).str("target"))
            reply(null)
        }
        path == "/punch/c/plan/saveOrUpdateWalk" -> {
            single(user, "walkTarget").addProperty("target", StandInBackend.body(request).get("target").asInt)
            reply(null)
        }
        path.startsWith("/punch/c/plan/saveOrUpdateWalkTarget/") -> {
            single(user, "walkTarget").addProperty("target", request.requestUrl!!.pathSegments().last().toInt())
            reply(null)
        }
        path.startsWith("/punch/c/plan/selectSportData/") -> {
            val walk = request.requestUrl!!.pathSegments().last() == "1"
            val target = patient.records(if (walk) "walkTarget" else "sportTarget").firstOrNull()
            reply(mapOf("type" to 0, "target" to target?.str("target"), "targetUnit" to (if (walk) "步" else "分钟"),
                "status" to (target != null), "id" to target?.str("id")))
        }
        path == "/punch/c/plan/walkDisplay" -> {
            val last = patient.steps.lastOrNull()
            val target = patient.records("walkTarget").firstOrNull()?.get("target")?.asInt
            reply(mapOf(
                "steps" to (last?.get("steps")?.asInt ?: 0), "distance" to (last?.get("distance")?.asDouble ?: 0.0),
                "target" to (target ?: 0), "existTarget" to (target != null), "origin" to 2
            ))
        }
        else -> null
    }
}
