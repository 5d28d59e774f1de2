// Stand-in endpoints of the health tab, the ECG patch's devices, its uploads and what the backend
// computes from them (abnormal events per hour, heart-rate variability).
// The backend analyses each uploaded recording itself (125 Hz samples, beats found with the
// patch's own processing library com.ecg.process): per 10 s, a mean rate above 100 is a
// tachycardia event, below 60 a bradycardia event, else more than half of the successive beat
// intervals changing by over 15% an irregular-rhythm event;
// per 60 beats, mental pressure = 100 - SDNN and body fatigue = 100 - RMSSD (ms, kept to 0..100).
package standin

import com.ecg.process
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlin.math.sqrt

object HealthArea : StandInBackend.Area {

    /** The newest firmware of the ECG patch the operator published: its version and its file. */
    var firmware: Pair<String, ByteArray>? = null
        set(value) {
            field = value
            StandInBackend.users.values.forEach { firmwareOf(it) }
        }

    /** The devices the operator offers for binding: id, name, model (id "1" is the ECG patch). */
    val catalogue = java.util.concurrent.CopyOnWriteArrayList<Triple<String, String, String>>()

    /** Picture sets the operator published (code to image addresses). */
    val images = ConcurrentHashMap<String, List<String>>()
    /** The health tab's texts the operator published: subscriptionService, healthyLife. */
    val texts = ConcurrentHashMap<String, String>()

    /** Kinds of abnormal event the analysis finds, by their value in ECG_ABNORMAL_TYPE. */
    const val TACHYCARDIA = "1"
    const val BRADYCARDIA = "2"
    const val IRREGULAR = "3"

    override fun reset() {
        firmware = null
        listOf(images, texts).forEach { it.clear() }
        catalogue.clear()
    }

    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val clock = SimpleDateFormat("HH:mm", Locale.US)
    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl!!
        // a user without a bound patch has the serial number "" (the health tab asks them to bind one)
        if (!user.profile.has("snNo")) user.profile.addProperty("snNo", "")
        return when {
            path == "/system/c/device" -> bind(user, StandInBackend.body(request))
            path == "/system/c/device/list" -> StandInBackend.reply("0", catalogue.map { (id, name, model) ->
                val bound = user.records("device").find { it.get("id")?.asString == id }
                mapOf("id" to id, "name" to name, "model" to model, "status" to if (bound == null) "0" else "1",
                    "snNo" to bound?.get("snNo")?.asString, "deviceName" to bound?.get("deviceName")?.asString,
                    // the bound patch: the newest firmware the operator published
                    "version" to firmware?.first?.takeIf { bound != null && id == "1" })
            }, "ok")
            path.startsWith("/system/c/device/") && request.method == "DELETE" -> unbind(user, path.substringAfterLast('/'))
            path == "/system/c/health-life" -> StandInBackend.reply("0", healthLife(user), "ok")
            path == "/punch/c/patient/index/health" -> StandInBackend.reply("0", latest(user), "ok")
            path == "/ecg/c/ecg/push" -> upload(user, request)
            path == "/ecg/c/ecg/lifestyle" -> StandInBackend.reply("0", lifestyle(user), "ok")
            path == "/ecg/c/ecg/abnormal" -> StandInBackend.body(request).let { body ->
                // createBy: the patient whose events are asked for (the user, or a relative in the community tab)
                val patient = StandInBackend.users.values.find { it.id == body.get("createBy")?.asString } ?: user
                StandInBackend.reply("0", abnormal(patient, body.get("createDate")?.asString ?: ""), "ok")
            }
            path == "/ecg/c/ecg/hrv" -> StandInBackend.reply("0", hrv(user, url.queryParameter("date") ?: ""), "ok")
            path == "/doctor/doctor/ecg-alg-report/report" -> StandInBackend.reply("0", report(user, url.queryParameter("yesterday") ?: ""), "ok")
            path == "/es/ecg/wuxi/abnormal/findEcgs" -> StandInBackend.reply("0", ofKind(user, url.queryParameter("abnormal") ?: "", url.queryParameter("dateTime") ?: ""), "ok")
            path == "/es/ecg/wuxi/abnormal/exception/info" -> user.records("ecgEvent").find { it.get("id").asString == url.queryParameter("id") }
                ?.let { it.addProperty("specification", url.queryParameter("specification")); StandInBackend.reply("0", true, "ok") }
                ?: StandInBackend.reply("1", null, "异常事件不存在")
            path.startsWith("/file/firmware/") -> firmware?.takeIf { path.endsWith("YX-${it.first}.zip") }
                ?.let { MockResponse().setBody(okio.Buffer().write(it.second)) }
            path.startsWith("/operate/c/image/") -> images[path.substringAfterLast('/')]?.let {
                StandInBackend.reply("0", mapOf("urls" to it.joinToString(",")), "ok")
            }
            else -> null
        }
    }

    /** A patch bound to the user: the profile names it (snNo, macAddress). */
    private fun bind(user: StandInBackend.User, body: JsonObject): MockResponse {
        val snNo = body.get("snNo")?.asString
        if (snNo.isNullOrEmpty()) return StandInBackend.reply("1", null, "SN码不能为空")
        val devices = user.records("device")
        devices.removeAll { it.get("id")?.asString == body.get("deviceId")?.asString }
        devices += JsonObject().apply {
            addProperty("id", body.get("deviceId")?.asString)
            addProperty("snNo", snNo)
            addProperty("deviceName", snNo)
            addProperty("status", "1")
        }
        user.profile.addProperty("snNo", snNo)
        user.profile.addProperty("macAddress", body.get("mac")?.asString)
        firmwareOf(user)
        return StandInBackend.reply("0", true, "ok")
    }

    private fun unbind(user: StandInBackend.User, id: String): MockResponse {
        if (!user.records("device").removeAll { it.get("id")?.asString == id }) {
            return StandInBackend.reply("1", null, "设备不存在")
        }
        user.profile.addProperty("snNo", "")
        user.profile.remove("macAddress")
        return StandInBackend.reply("0", true, "ok")
    }

    /**
     * The patient info names the firmware the patch should run and where to download it; the
     * download takes no token header, so the address carries the user's token.
     */
    private fun firmwareOf(user: StandInBackend.User) {
        val newest = firmware
        val token = StandInBackend.tokens.entries.firstOrNull { it.value === user }?.key
        if (newest == null || token == null) {
            user.profile.remove("version")
            user.profile.remove("downloadUrl")
        } else {
            user.profile.addProperty("version", newest.first)
            user.profile.addProperty("downloadUrl",
                "${System.getProperty(StandInBackend.SETTING)}/file/firmware/YX-${newest.first}.zip?token=$token")
        }
    }

    private fun healthLife(user: StandInBackend.User) = mapOf(
        "signStatus" to (user.profile.get("signStatus")?.asInt ?: 0),
        "subscriptionService" to texts["subscriptionService"],
        "healthyLife" to texts["healthyLife"]
    )

    /** The latest blood pressure and blood sugar the check-in cards stored, judged against the usual ranges. */
    private fun latest(user: StandInBackend.User): Map<String, Any?> {
        val pressure = user.records("bloodPressure").maxByOrNull { "${it.get("date")?.asString} ${it.get("time")?.asString}" }
        val sugars = user.records("bloodSugar").sortedBy { it.get("time")?.asString }
        val fasting = sugars.lastOrNull { it.get("type")?.asString == "1" }
        val after = sugars.lastOrNull { it.get("type")?.asString == "3" }
        val newest = sugars.lastOrNull()
        return mapOf(
            "bloodPressure" to pressure?.let {
                val high = it.get("high").asInt
                val low = it.get("low").asInt
                val highFlag = if (high >= 140) 1 else if (high < 90) 2 else null
                val lowFlag = if (low >= 90) 1 else if (low < 60) 2 else null
                mapOf("date" to it.get("date")?.asString, "time" to it.get("time")?.asString, "high" to high, "low" to low,
                    "highFlag" to highFlag, "lowFlag" to lowFlag,
                    "summary" to if (highFlag == null && lowFlag == null) "血压 $high/$low mmHg，在正常范围内。"
                    else "血压 $high/$low mmHg，超出正常范围（90-139/60-89 mmHg）。")
            },
            "bloodSugar" to newest?.let {
                val f = fasting?.get("value")?.asFloat
                val a = after?.get("value")?.asFloat
                val fastingFlag = f?.let { v -> if (v >= 6.1f) 1 else if (v < 3.9f) 2 else null }
                val afterFlag = a?.let { v -> if (v >= 7.8f) 1 else if (v < 3.9f) 2 else null }
                val time = it.get("time")?.asString ?: ""
                mapOf("date" to time.substringBefore(' '), "time" to time.substringAfter(' ', ""), "fasting" to f, "afterDinner" to a,
                    "fastingFlag" to fastingFlag, "afterDinnerFlag" to afterFlag,
                    "summary" to if (fastingFlag == null && afterFlag == null) "血糖在正常范围内。" else "血糖超出正常范围（空腹 3.9-6.1，餐后 2 小时 < 7.8 mmol/L）。")
            }
        )
    }

    /** An exported recording: a zip whose entry holds "sample,lead,noise|" per sample; its name is the start (ms). */
    private fun upload(user: StandInBackend.User, request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "") ?: ""
        val raw = request.body.readByteArray()
        val text = String(raw, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("name=\"file\"") }
            ?: return StandInBackend.reply("1", null, "文件不能为空")
        val start = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1)?.toLongOrNull()
            ?: return StandInBackend.reply("1", null, "缺少开始时间")
        val zip = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val samples = ZipInputStream(ByteArrayInputStream(zip)).use { input ->
            input.nextEntry ?: return StandInBackend.reply("1", null, "文件为空")
            String(input.readBytes()).split('|').mapNotNull { it.substringBefore(',').trim().toIntOrNull() }
        }
        if (samples.isEmpty()) return StandInBackend.reply("1", null, "文件中没有心电数据")
        user.records("ecgUpload") += JsonObject().apply {
            addProperty("start", start)
            addProperty("samples", samples.size)
            addProperty("at", stamp.format(Date()))
        }
        analyse(user, start, samples)
        return StandInBackend.reply("0", true, "ok")
    }

    private fun analyse(user: StandInBackend.User, start: Long, samples: List<Int>) {
        val baseline = process.createBastline()
        val ecg = process.createEcg(15, 15)
        val qrs = IntArray(5)
        val beats = mutableListOf<Int>()
        var window = mutableListOf<Int>()
        val rr = mutableListOf<Int>()
        samples.forEachIndexed { i, sample ->
            process.ecgProcessing(ecg, process.filterBastline(baseline, sample.toShort()), qrs, IntArray(4), IntArray(5))
            if (qrs[1] == 1 && qrs[2] > 0) {
                beats += qrs[2]
                window.add(qrs[2])
            }
            if ((i + 1) % (10 * 125) == 0) {
                val rate = if (window.isEmpty()) 0 else (60000.0 / window.average()).toInt()
                val jumps = window.zipWithNext { a, b -> Math.abs(b - a) > 0.15 * window.average() }.count { it }
                val kind = when {
                    rate > 100 -> TACHYCARDIA
                    rate in 1..59 -> BRADYCARDIA
                    window.size > 4 && jumps * 2 > window.size - 1 -> IRREGULAR
                    else -> null
                }
                kind?.let { event(user, start + (i - 10 * 125 + 1) * 8L, it, rate) }
                rr += window
                window = mutableListOf()
                if (rr.size >= 60 || (i + 1) == samples.size) {
                    hrvOf(user, start + i * 8L, rr)
                    rr.clear()
                }
            }
        }
        process.deleteBastline(baseline)
        process.deleteEcg(ecg)
    }

    private fun event(user: StandInBackend.User, time: Long, kind: String, rate: Int) {
        user.records("ecgEvent") += JsonObject().apply {
            addProperty("id", "${user.id}-${user.records("ecgEvent").size + 1}")
            addProperty("time", time)
            addProperty("kind", kind)
            addProperty("rate", rate)
        }
    }

    private fun hrvOf(user: StandInBackend.User, time: Long, rr: List<Int>) {
        if (rr.size < 2) return
        val mean = rr.average()
        val sdnn = sqrt(rr.sumOf { (it - mean) * (it - mean) } / (rr.size - 1))
        val rmssd = sqrt(rr.zipWithNext { a, b -> ((b - a) * (b - a)).toDouble() }.average())
        user.records("hrv") += JsonObject().apply {
            addProperty("time", time)
            addProperty("pressure", (100 - sdnn).toInt().coerceIn(0, 100))
            addProperty("fatigue", (100 - rmssd).toInt().coerceIn(0, 100))
            addProperty("pnn50", rr.zipWithNext { a, b -> if (Math.abs(b - a) > 50) 1 else 0 }.sum() * 100 / (rr.size - 1))
        }
    }

    private fun onDay(records: List<JsonObject>, date: String) = records.filter { day.format(Date(it.get("time").asLong)) == date }

    /** The name of an event kind and its place among the published kinds (the app colours by it). */
    private fun kindOf(kind: String): Pair<String, Int> {
        val kinds = StandInBackend.dicts["ECG_ABNORMAL_TYPE"] ?: emptyList()
        val at = kinds.indexOfFirst { it.first == kind }
        return (kinds.getOrNull(at)?.second ?: kind) to at.coerceAtLeast(0)
    }

    private fun counts(events: List<JsonObject>) = events.groupBy { it.get("kind").asString }.toSortedMap().map { (kind, list) ->
        val (name, type) = kindOf(kind)
        mapOf("name" to name, "count" to list.size.toString(), "type" to type)
    }

    /** One day's abnormal events: totals per kind, and per hour the count and the kinds. */
    private fun abnormal(user: StandInBackend.User, date: String): Map<String, Any> {
        val events = onDay(user.records("ecgEvent"), date)
        val hours = events.groupBy { clock.format(Date(it.get("time").asLong)).substringBefore(':').toInt() }.toSortedMap()
        return mapOf("data" to counts(events), "hourData" to hours.map { (hour, list) ->
            mapOf("hour" to hour, "count" to list.size.toString(), "data" to counts(list))
        })
    }

    /** One day's events per kind, for the Mine tab's list (the kind's name from the published kinds). */
    private fun report(user: StandInBackend.User, date: String): Map<String, Any?> {
        val events = onDay(user.records("ecgEvent"), date)
        return mapOf("allNum" to events.size, "userId" to user.id, "exceptionVo" to events.groupBy { it.get("kind").asString }.toSortedMap().map { (kind, list) ->
            mapOf("abnormal" to kind, "name" to kindOf(kind).first, "level" to 1, "num" to list.size)
        })
    }

    /** One day's events of one kind, with the remarks the user noted on them. */
    private fun ofKind(user: StandInBackend.User, kind: String, date: String): Map<String, Any?> {
        val events = onDay(user.records("ecgEvent"), date).filter { it.get("kind").asString == kind }.sortedBy { it.get("time").asLong }
        return mapOf("abnormal" to kind, "num" to events.size, "vos" to events.map {
            mapOf("id" to it.get("id").asString, "recDatetime" to stamp.format(Date(it.get("time").asLong)), "specification" to it.get("specification")?.asString)
        })
    }

    /** One day's mental pressure and body fatigue: average, lowest and highest score, with a tip. */
    private fun hrv(user: StandInBackend.User, date: String): List<Map<String, Any?>> {
        val scores = onDay(user.records("hrv"), date)
        if (scores.isEmpty()) return emptyList()
        return listOf("pressure" to "精神压力", "fatigue" to "身体疲劳").map { (key, name) ->
            val values = scores.map { it.get(key).asInt }
            val avg = values.average().toInt()
            mapOf("avg" to avg, "min" to values.minOrNull(), "max" to values.maxOrNull(),
                "tip" to "当日平均${name}为${avg}分。")
        }
    }

    private fun lifestyle(user: StandInBackend.User): Map<String, Any?> {
        val today = day.format(Date())
        val yesterday = day.format(Date(System.currentTimeMillis() - 86_400_000L))
        val events = user.records("ecgEvent")
        val hrv = user.records("hrv").sortedBy { it.get("time").asLong }
        return mapOf(
            "todayAbnormalCount" to onDay(events, today).size.toString(),
            "yesterdayAbnormalCount" to onDay(events, yesterday).size.toString(),
            "pnn50Score" to hrv.lastOrNull()?.get("pnn50")?.asInt,
            "lfFfScore" to hrv.lastOrNull()?.get("fatigue")?.asInt,
            "lastUploadAt" to user.records("ecgUpload").lastOrNull()?.get("at")?.asString,
            "hrvLastCreateAt" to hrv.lastOrNull()?.let { stamp.format(Date(it.get("time").asLong)) }
        )
    }
}
