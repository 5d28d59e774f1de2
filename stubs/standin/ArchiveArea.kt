// Stand-in for the backend's health archive endpoints (HealthService): the user's habits
// ("habit", one record merged from every save, with each habit's completion computed from what is
// stored), visit records ("visit"), their analysis (type 1) and check (type 2) reports ("report"),
// key indicators by visit and kind ("indicator"), the drug allergy and family history ("disease"),
// and uploaded pictures, kept here and served back at the address the upload answers. The
// indicators each kind lists are what the operator publishes (filled by the caller, as `indicators`).
package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ArchiveArea : StandInBackend.Area {

    /** Key indicators by kind (BLOOD_FAT, BLOOD_SUGAR_UNIT, RENAL_FUNCTION, IMAGING_EXAMINATION): (key, name) as the operator lists them. */
    val indicators = ConcurrentHashMap<String, List<Pair<String, String>>>()
    /** Uploaded pictures by file name. */
    val pictures = ConcurrentHashMap<String, ByteArray>()

    override fun reset() {
        indicators.clear()
        pictures.clear()
    }

    private fun ok(data: Any?) = StandInBackend.reply("0", data, "ok")

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val id = path.substringAfterLast('/')
        return when {
            path == "/system/c/patient/archives/habit" -> ok(habit(user))
            path == "/system/c/patient/archives/saveHabit" -> {
                val habit = user.records("habit").firstOrNull() ?: JsonObject().also { user.records("habit").add(it) }
                StandInBackend.body(request).entrySet().filter { !it.value.isJsonNull }.forEach { habit.add(it.key, it.value) }
                ok(true)
            }
            path == "/system/c/patient/archives/saveDisease" -> {
                val body = StandInBackend.body(request)
                user.records("disease").removeIf { it.get("type").asInt == body.get("type").asInt }
                user.records("disease").add(body)
                ok(true)
            }
            path == "/system/c/patient/archives/disease" -> {
                val type = StandInBackend.body(request).get("type").asInt
                ok(user.records("disease").find { it.get("type").asInt == type }?.get("disease")?.asString ?: "")
            }
            path == "/system/c/patient/record/page" -> ok(user.records("visit").sortedByDescending { it.get("time").asString })
            path == "/system/c/patient/record/saveVisitRecord" -> ok(save(user.records("visit"), StandInBackend.body(request)))
            path.startsWith("/system/c/patient/record/deleteVisitRecord/") -> {
                user.records("visit").removeIf { it.get("id").asString == id }
                user.records("report").removeIf { it.get("recordId").asString == id }
                user.records("indicator").removeIf { it.get("recordId").asString == id }
                ok(true)
            }
            path == "/system/c/patient/record/saveAnalysisRecord" -> ok(save(user.records("report"), StandInBackend.body(request)))
            path == "/system/c/patient/record/analysis/list" -> {
                val body = StandInBackend.body(request)
                ok(user.records("report").filter { it.get("recordId").asString == body.get("recordId").asString &&
                    it.get("type").asString == body.get("type").asString }.sortedByDescending { it.get("time").asString })
            }
            path.startsWith("/system/c/patient/record/deleteAnalysisRecord/") -> {
                user.records("report").removeIf { it.get("id").asString == id }
                ok(true)
            }
            path == "/system/c/patient/record/indicator" -> {
                val body = StandInBackend.body(request)
                val saved = user.records("indicator").find { same(it, body) }?.getAsJsonArray("list")
                    ?.associate { it.asJsonObject.get("key").asString to it.asJsonObject.get("value").asString }.orEmpty()
                ok(indicators[body.get("type").asString].orEmpty().map { (key, name) -> mapOf("key" to key, "name" to name, "value" to (saved[key] ?: "")) })
            }
            path == "/system/c/patient/record/saveKeyIndicator" -> {
                val body = StandInBackend.body(request)
                user.records("indicator").removeIf { same(it, body) }
                user.records("indicator").add(body)
                ok(true)
            }
            // several pictures at once: their addresses, joined by commas
            path == "/system/c/upload/picture" -> ok(upload(request).joinToString(",") { address(request, it) })
            // one picture: its attachment id
            path == "/zuul/system/smngSysAttachment/uploadAttachmentPhone" -> ok(upload(request).single())
            path.startsWith("/archive/picture/") -> pictures[id]?.let { MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(it)) }
                ?: MockResponse().setResponseCode(404)
            else -> null
        }
    }

    private fun same(a: JsonObject, b: JsonObject) =
        a.get("recordId").asString == b.get("recordId").asString && a.get("type").asString == b.get("type").asString

    /** A new record (no id, or an empty one) or a change to the one with its id; answers the id. */
    private fun save(records: MutableList<JsonObject>, body: JsonObject): String {
        val id = body.get("id")?.takeIf { !it.isJsonNull && it.asString.isNotEmpty() }?.asString
        if (id != null) records.removeIf { it.get("id").asString == id }
        body.addProperty("id", id ?: UUID.randomUUID().toString())
        records.add(body)
        return body.get("id").asString
    }

    /** The habits as stored, with each habit marked complete when what it asks for is there. */
    private fun habit(user: StandInBackend.User): JsonObject {
        val habit = user.records("habit").firstOrNull()?.deepCopy() ?: JsonObject()
        val has = { field: String -> habit.get(field)?.asString?.isNotEmpty() == true }
        habit.addProperty("dietStatus", listOf("breakfastTime", "lunchTime", "dinnerTime", "meatPreference", "flavorPreference").all(has))
        habit.addProperty("sleepStatus", has("sleepTime") && has("wakeUpTime"))
        habit.addProperty("wineStatus", has("drink"))
        habit.addProperty("sportStatus", has("movement"))
        habit.addProperty("defecateStatus", has("defecation"))
        habit.addProperty("laborStatus", has("laborIntensity"))
        if (has("smoke")) habit.add("smokeValue", habit.get("smoke"))
        return habit
    }

    /** Keeps each picture of a multipart body; answers their file names in order. */
    private fun upload(request: RecordedRequest): List<String> {
        val boundary = ByteString.encodeUtf8("--" + request.getHeader("Content-Type")!!.substringAfter("boundary="))
        val body = request.body.readByteString()
        val names = ArrayList<String>()
        var start = body.indexOf(boundary)
        while (start >= 0) {
            val next = body.indexOf(boundary, start + boundary.size())
            val head = body.indexOf(ByteString.encodeUtf8("\r\n\r\n"), start)
            if (next < 0 || head < 0) break
            val name = UUID.randomUUID().toString() + ".jpg"
            pictures[name] = body.substring(head + 4, next - 2).toByteArray()
            names += name
            start = next
        }
        return names
    }

    private fun address(request: RecordedRequest, name: String) =
        request.requestUrl!!.newBuilder().encodedPath("/archive/picture/$name").query(null)
            .addQueryParameter("token", request.getHeader("token")).build().toString()
}
