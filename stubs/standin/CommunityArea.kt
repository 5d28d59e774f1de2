// Stand-in for the backend's community and relatives endpoints: the family members a
// user added by scanning their code, the selected member's summary and health trends, the search
// for a user, and relative requests between two users (sent, accepted or refused, listed).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object CommunityArea : StandInBackend.Area {

    /** The kinds of record a member's summary and trends are computed from (stored by their areas). */
    const val BLOOD_PRESSURE = "bloodPressure"   // {date yyyy-MM-dd, high, low}
    const val BLOOD_SUGAR = "bloodSugar"         // {date, value, type "1" fasting / "3" after a meal}
    const val HRV = "hrv"                        // {date, lfHf, pnn50}
    const val ECG_ABNORMAL = "ecgEvent"          // {time in ms, kind}
    const val PUNCH = "punch"                    // {done: Boolean}: a check-in task
    const val SPORT = "sport"                    // {calorie}: kcal burnt
    const val DIET = "diet"                      // {calorie}: kcal eaten

    private val ids = AtomicLong()
    /** Relative requests between two users: {id, userId, relationUserId, supervise, empower "2" asked / "1" agreed / "3" refused}. */
    val relations = CopyOnWriteArrayList<JsonObject>()

    override fun reset() = relations.clear()

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        return when (path) {
            "/system/c/family/select" -> familySelect(user, StandInBackend.body(request))
            "/system/c/family/save" -> familySave(user, StandInBackend.body(request))
            "/system/c/family" -> {
                val gone = JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asString }
                user.records("family").removeIf { it.get("id").asString in gone }
                StandInBackend.reply("0", null, "ok")
            }
            "/punch/c/patient/index/trend" -> trend(user, StandInBackend.body(request))
            "/system/smngSysUser/selectUserByCondition" -> {
                val mobile = url.queryParameter("mobile")
                val id = url.queryParameter("id")
                val found = StandInBackend.users.values.firstOrNull { (mobile != null && it.mobile == mobile) || (id != null && it.id == id) }
                val doctor = DoctorArea.doctors.firstOrNull { (mobile != null && it.get("mobile")?.asString == mobile) || (id != null && it.get("id").asString == id) }
                when {
                    found != null && found.profile.has("name") -> StandInBackend.reply("0", userInfo(found).apply { addProperty("userType", "2") }, "ok")
                    doctor != null -> StandInBackend.reply("0", doctor.deepCopy().apply { addProperty("userType", "1") }, "ok")
                    else -> StandInBackend.reply("1", null, "用户不存在")
                }
            }
            "/yunxhs/yxhs/yxhs-patient-relation/upsert" -> upsertRelation(user, StandInBackend.body(request))
            "/yunxhs/yxhs/yxhs-patient-relation/delete" -> {
                val removed = relations.removeIf { it.get("id").asString == url.queryParameter("id") && (it.get("userId").asString == user.id || it.get("relationUserId").asString == user.id) }
                if (removed) StandInBackend.reply("0", null, "ok") else StandInBackend.reply("1", null, "亲友关系不存在")
            }
            "/yunxhs/yxhs/yxhs-patient/selectUserList" ->
                StandInBackend.reply("0", relatives(user, url.queryParameter("status") == "YES", url.queryParameter("supervise") ?: "YES"), "ok")
            else -> null
        }
    }

    private fun byId(id: String?) = StandInBackend.users.values.firstOrNull { it.id == id }

    private fun userInfo(user: StandInBackend.User) = JsonObject().apply {
        addProperty("id", user.id)
        addProperty("userId", user.id)
        addProperty("mobile", user.mobile)
        listOf("name", "avatar", "sex", "birthday").forEach { if (user.profile.has(it)) add(it, user.profile.get(it)) }
    }

    private fun familySave(user: StandInBackend.User, body: JsonObject): MockResponse {
        val patientId = body.get("patientId")?.asString
        val member = byId(patientId) ?: return StandInBackend.reply("1", null, "未找到该用户")
        if (isFamily(user, member.id)) return StandInBackend.reply("1", null, "已添加该亲友")
        user.records("family").add(JsonObject().apply {
            addProperty("id", "F" + ids.incrementAndGet())
            addProperty("patientId", member.id)
        })
        return StandInBackend.reply("0", null, "ok")
    }

    /** Whether [patientId] is one of the user's family members. */
    private fun isFamily(user: StandInBackend.User, patientId: String?) = user.records("family").any { it.get("patientId").asString == patientId }

    private fun familySelect(user: StandInBackend.User, body: JsonObject): MockResponse {
        val members = user.records("family").mapNotNull { record ->
            val member = byId(record.get("patientId").asString) ?: return@mapNotNull null
            JsonObject().apply {
                add("id", record.get("id"))
                addProperty("patientId", member.id)
                if (member.profile.has("name")) add("name", member.profile.get("name"))
                if (member.profile.has("avatar")) add("avatar", member.profile.get("avatar"))
            }
        }
        // the asked member, or the first one; only the user's own family members are shown
        val asked = body.get("patientId")?.takeIf { !it.isJsonNull }?.asString?.takeIf { isFamily(user, it) }
        val patient = byId(asked ?: members.firstOrNull()?.get("patientId")?.asString)
        val res = JsonObject()
        res.add("familyMember", JsonArray().apply { members.forEach { add(it) } })
        if (patient != null) {
            res.addProperty("punchCardCount", patient.records(PUNCH).count { it.get("done")?.asBoolean != true })
            res.addProperty("sportsConsumption", patient.records(SPORT).sumOf { it.get("calorie").asDouble })
            res.addProperty("dietaryIntake", patient.records(DIET).sumOf { it.get("calorie").asDouble })
            res.addProperty("ecgAbnormalCount", patient.records(ECG_ABNORMAL).size)
            DoctorArea.signedDoctor(patient)?.let { doctor ->
                res.add("signingDoctor", doctor)
                res.addProperty("briefSummary", pressureSummary(patient) ?: "暂无血压记录")
            }
        }
        return StandInBackend.reply("0", res, "ok")
    }

    private fun pressureSummary(patient: StandInBackend.User): String? {
        val all = patient.records(BLOOD_PRESSURE).takeIf { it.isNotEmpty() } ?: return null
        return "平均血压 ${all.map { it.get("high").asDouble }.average().toInt()}/${all.map { it.get("low").asDouble }.average().toInt()} mmHg（${all.size}次）"
    }

    /** The patient's trends over the dates with records, oldest first (x: MM-dd), one value per day (the day's mean). */
    private fun trend(user: StandInBackend.User, body: JsonObject): MockResponse {
        // a family member's trends, else the user's own
        val asked = body.get("patientId")?.takeIf { !it.isJsonNull }?.asString
        val patient = byId(asked?.takeIf { isFamily(user, it) }) ?: user
        val res = JsonObject()
        fun days(kind: String) = patient.records(kind).groupBy { HomeArea.dayOf(it).toString() }.toSortedMap()
        fun x(days: Map<String, *>) = JsonArray().apply { days.keys.forEach { add(it.substring(5)) } }
        fun means(days: Map<String, List<JsonObject>>, field: String) =
            JsonArray().apply { days.values.forEach { day -> add(day.map { it.get(field).asDouble }.average().toFloat()) } }
        val pressure = days(BLOOD_PRESSURE)
        if (pressure.isNotEmpty()) res.add("bloodPressure", JsonObject().apply {
            add("x", x(pressure)); add("high", means(pressure, "high")); add("low", means(pressure, "low"))
            addProperty("briefSummary", pressureSummary(patient))
        })
        val sugar = days(BLOOD_SUGAR)
        if (sugar.isNotEmpty()) res.add("bloodSugar", JsonObject().apply {
            add("x", x(sugar))
            add("trend", JsonObject().apply {
                for (period in listOf("1", "3")) {
                    val values = sugar.values.map { day -> day.filter { it.get("type").asString == period } }
                    if (values.any { it.isNotEmpty() }) add(period, JsonArray().apply {
                        values.forEach { day -> add(if (day.isEmpty()) 0f else day.map { it.get("value").asDouble }.average().toFloat()) }
                    })
                }
            })
            addProperty("briefSummary", "平均血糖 %.1f mmol/L（%d次）".format(
                patient.records(BLOOD_SUGAR).map { it.get("value").asDouble }.average(), patient.records(BLOOD_SUGAR).size))
        })
        val hrv = days(HRV)
        if (hrv.isNotEmpty()) res.add("hrv", JsonObject().apply {
            add("x", x(hrv)); add("lfHfAvgScore", means(hrv, "lfHf")); add("pnn50AvgScore", means(hrv, "pnn50"))
            addProperty("briefSummary", "HRV 记录 ${patient.records(HRV).size} 次")
        })
        val abnormal = days(ECG_ABNORMAL)
        if (abnormal.isNotEmpty()) res.add("abnormal", JsonObject().apply {
            add("x", x(abnormal)); add("count", JsonArray().apply { abnormal.values.forEach { add(it.size.toFloat()) } })
            addProperty("briefSummary", "心电异常 ${patient.records(ECG_ABNORMAL).size} 次")
        })
        return StandInBackend.reply("0", res, "ok")
    }

    private fun upsertRelation(user: StandInBackend.User, body: JsonObject): MockResponse {
        val id = body.get("id")?.takeIf { !it.isJsonNull }?.asString
        if (id != null) {
            // the asked user agrees ("1") or refuses ("3")
            val relation = relations.firstOrNull { it.get("id").asString == id && it.get("relationUserId").asString == user.id }
                ?: return StandInBackend.reply("1", null, "亲友请求不存在")
            relation.add("empower", body.get("empower"))
            return StandInBackend.reply("0", null, "ok")
        }
        val other = byId(body.get("relationUserId")?.asString) ?: return StandInBackend.reply("1", null, "用户不存在")
        if (other.id == user.id) return StandInBackend.reply("1", null, "不能添加自己")
        relations.removeIf { it.get("userId").asString == user.id && it.get("relationUserId").asString == other.id && it.get("empower").asString != "1" }
        relations.add(JsonObject().apply {
            addProperty("id", "R" + ids.incrementAndGet())
            addProperty("userId", user.id)
            addProperty("relationUserId", other.id)
            add("supervise", body.get("supervise"))
            addProperty("empower", "2")
        })
        return StandInBackend.reply("0", null, "ok")
    }

    /**
     * Agreed relatives (status YES): supervise YES those the user manages, NO those who manage the
     * user. Open requests (status NO): ALL those asked of the user (type "1" the user would manage,
     * "2" be managed), YES/NO those the user sent in that direction.
     */
    private fun relatives(user: StandInBackend.User, agreed: Boolean, supervise: String): List<JsonObject> =
        relations.filter { it.get("empower").asString == (if (agreed) "1" else "2") }.mapNotNull { r ->
            val from = r.get("userId").asString
            val to = r.get("relationUserId").asString
            // the one who manages in this relation, and the one managed
            val (manager, managed) = if (r.get("supervise").asString == "YES") from to to else to to from
            val other = when {
                !agreed && supervise == "ALL" -> from.takeIf { to == user.id }
                !agreed -> to.takeIf { from == user.id && r.get("supervise").asString == supervise }
                supervise == "YES" -> managed.takeIf { manager == user.id }
                else -> manager.takeIf { managed == user.id }
            }
            byId(other)?.let { userInfo(it) }?.apply {
                addProperty("relationId", r.get("id").asString)
                addProperty("type", if (manager == user.id) "1" else "2")
            }
        }
}
