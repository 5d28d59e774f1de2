// Stand-in for the app's backend (the real server can't be had here): a small server on this
// machine's loopback that answers `{code, data, message}` as the app parses it, keeping users and
// their data in memory. `start()` sets the setting `yunxhs.server` that points the app at it.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object StandInBackend {

    /** The system property the app reads for its API, WebSocket and H5 addresses. */
    const val SETTING = "yunxhs.server"
    const val TOKEN_EXPIRED = "100100102"

    /** One account: its phone, id, profile fields as the app sends them, and what it uploaded. */
    class User(val mobile: String, val id: String) {
        val profile = JsonObject()
        val steps = CopyOnWriteArrayList<JsonObject>()
        var pushId: String? = null
        /** What the user saved through each area's endpoints, by kind of record. */
        val records = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()
        fun records(kind: String): MutableList<JsonObject> = records.getOrPut(kind) { CopyOnWriteArrayList() }
    }

    /** The endpoints of one area of the app, each area in a file of its own beside this one. */
    interface Area {
        /** The answer to a logged-in user's request, or null when the path is not this area's. */
        fun answer(user: User, path: String, request: RecordedRequest): MockResponse?
        /** Forgets what the area keeps beside its users' records (a fresh backend). */
        fun reset() {}
    }

    /** The areas' endpoints, one line per area file. */
    private val areas = listOf<Area>(
        CardArea,
        MedicalArea,
        HomeArea,
        RehabArea,
        DietArea,
        PlanArea,
        CommunityArea,
        DoctorArea,
        HealthArea,
        ArchiveArea,
        MineArea,
    )

    private var server: MockWebServer? = null
    /** When the last request came or was answered (ms), to tell when the app has gone quiet. */
    @Volatile
    var lastRequest = 0L
    val gson = Gson()
    private val random = Random()

    /** The last code sent to each phone by "SMS", with the key the app must send back. */
    val verifyCodes = ConcurrentHashMap<String, Pair<String, String>>()
    val users = ConcurrentHashMap<String, User>()
    val tokens = ConcurrentHashMap<String, User>()
    /** What each WebSocket (by token) sent. */
    val socketMessages = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    /** The pages the operator published (agreement, privacy...): template id to (name, html content). */
    val templates = ConcurrentHashMap<String, Pair<String, String>>()
    /** The dictionaries the operator published, by type (e.g. ECG_ABNORMAL_TYPE): entries of value and name, in order. */
    val dicts = ConcurrentHashMap<String, List<Pair<String, String>>>()
    /** The newest release (version name to download address) that the version check reports. */
    var release: Pair<String, String>? = null

    @Synchronized
    fun start(): String {
        val running = server ?: MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    lastRequest = System.currentTimeMillis()
                    return answer(request).also { lastRequest = System.currentTimeMillis() }
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
        server = running
        val address = running.url("/").toString().removeSuffix("/")
        System.setProperty(SETTING, address)
        return address
    }

    fun user(token: String?) = token?.let { tokens[it] }

    /** A backend with no accounts yet. */
    fun reset() {
        listOf(verifyCodes, users, tokens, socketMessages, templates, dicts).forEach { it.clear() }
        release = null
        areas.forEach { it.reset() }
    }

    /** A published dictionary's entries as the backend lists them. */
    private fun dict(type: String) = dicts[type].orEmpty().mapIndexed { i, (value, name) ->
        mapOf("id" to "$i", "name" to name, "value" to value, "weight" to i, "enable" to true)
    }

    /** A JSON request body. */
    fun body(request: RecordedRequest): JsonObject = JsonParser.parseString(request.body.readUtf8()).asJsonObject

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val user = user(request.getHeader("token") ?: url.queryParameter("token"))
        return when (url.encodedPath()) {
            "/ws" -> if (user == null) reply(TOKEN_EXPIRED, null, "登录已过期，请重新登录") else
                MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onMessage(webSocket: WebSocket, text: String) {
                        socketMessages.getOrPut(url.queryParameter("token")!!) { CopyOnWriteArrayList() }.add(text)
                    }
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        socketMessages.getOrPut(url.queryParameter("token")!!) { CopyOnWriteArrayList() }
                    }
                })
            "/system/c/getVerifyCode" -> verifyCode(url.queryParameter("mobile") ?: "")
            "/system/c/login/auth" -> login(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "/system/c/app-version/checkVersion" -> checkVersion(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            else -> when {
                url.encodedPath().startsWith("/operate/c/template/") -> template(url.pathSegments().last())
                url.encodedPath().startsWith("/files/") -> MineArea.file(url.pathSegments().last())
                user == null -> reply(TOKEN_EXPIRED, null, "登录已过期，请重新登录")
                else -> userRequest(user, url.encodedPath(), request)
            }
        }
    }

    private fun userRequest(user: User, path: String, request: RecordedRequest): MockResponse = when (path) {
        // no profile yet: no user info, so the app asks the new user to complete it
        "/system/c/patient/info" -> reply("0", if (user.profile.has("name")) info(user) else null, "ok")
        "/system/c/patient/update" -> {
            MineArea.profileFields(request).forEach { (name, value) -> user.profile.addProperty(name, value) }
            reply("0", true, "ok")
        }
        "/system/login/updatePushId" -> {
            user.pushId = request.getHeader("jpush-mobile")
            reply("0", null, "ok")
        }
        "/punch/c/walk/saveOrUpdate" -> {
            user.steps.add(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            reply("0", null, "ok")
        }
        // the dictionaries asked for, as comma-separated types
        "/operate/c/dict" -> reply("0", (body(request).get("types")?.asString ?: "").split(',').filter { it.isNotBlank() }
            .associateWith { dict(it) }, "ok")
        else -> if (path.startsWith("/operate/c/dict/")) reply("0", dict(path.substringAfterLast('/')), "ok")
        else areas.firstNotNullOfOrNull { it.answer(user, path, request) } ?: MockResponse().setResponseCode(404)
            .setBody(gson.toJson(mapOf("code" to "404", "message" to "not served by the stand-in: $path")))
    }

    private fun verifyCode(mobile: String): MockResponse {
        if (!mobile.matches(Regex("1\\d{10}"))) return reply("1", null, "手机号格式不正确")
        val code = String.format("%06d", random.nextInt(1000000))
        // a code sent again replaces the last one; the key the app holds for this phone stays
        val key = verifyCodes[mobile]?.second ?: UUID.randomUUID().toString()
        verifyCodes[mobile] = code to key
        println("stand-in SMS to $mobile: verification code $code")
        return reply("0", key, "ok")
    }

    private fun login(body: JsonObject): MockResponse {
        val mobile = body.get("mobile")?.asString ?: ""
        val sent = verifyCodes[mobile]
        if (sent == null || sent.first != body.get("code")?.asString || sent.second != body.get("uuid")?.asString) {
            return reply("1", null, "验证码错误")
        }
        verifyCodes.remove(mobile)
        val user = users.getOrPut(mobile) { User(mobile, (users.size + 1).toString()) }
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return reply("0", mapOf("tokenName" to "token", "tokenValue" to token, "isLogin" to true, "loginId" to user.id), "ok")
    }

    private fun template(id: String): MockResponse {
        val page = templates[id] ?: return reply("1", null, "页面不存在")
        return reply("0", mapOf("name" to page.first, "content" to page.second), "ok")
    }

    private fun checkVersion(body: JsonObject): MockResponse {
        val installed = body.get("code")?.asString ?: ""
        val newest = release
        return reply("0", if (newest != null && newer(newest.first, installed)) newest.second else null, "ok")
    }

    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    private fun info(user: User) = user.profile.deepCopy().apply {
        addProperty("id", user.id)
        addProperty("userId", user.id)
        addProperty("mobile", user.mobile)
    }

    /** The fields of a multipart/form-data body. */
    fun formFields(request: RecordedRequest): Map<String, String> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "") ?: ""
        if (boundary.isEmpty()) return emptyMap()
        return request.body.readUtf8().split("--$boundary").mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }

    fun reply(code: String, data: Any?, message: String) =
        MockResponse().setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(mapOf("code" to code, "data" to data, "message" to message)))
}
