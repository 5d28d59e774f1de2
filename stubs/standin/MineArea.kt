// Stand-in for the backend's Mine-tab endpoints: the profile's avatar, ID verification,
// the message centre ("message" records; "doctor" records for the doctors a user can chat with),
// feedback ("feedback") with its pictures, log-out and cancelling the account. Uploaded files are
// kept in memory and served back, as a file server would, at /files/<name>.
package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object MineArea : StandInBackend.Area {

    /** One part of a multipart body: its field name, the file name for a file, and its bytes. */
    class Part(val name: String, val fileName: String?, val bytes: ByteArray) {
        val text get() = String(bytes, Charsets.UTF_8)
    }

    /** Uploaded files by name, as a file server keeps them. */
    val files = ConcurrentHashMap<String, ByteArray>()
    /** Files uploaded together under one business id. */
    val attachments = ConcurrentHashMap<String, List<String>>()

    override fun reset() {
        files.clear()
        attachments.clear()
    }

    /** The parts of a multipart/form-data body, file contents kept as bytes. */
    fun parts(request: RecordedRequest): List<Part> {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "") ?: ""
        if (boundary.isEmpty()) return emptyList()
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split
        val body = String(request.body.readByteArray(), Charsets.ISO_8859_1)
        return body.split("--$boundary").mapNotNull { part ->
            val headers = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            Part(name, fileName, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    fun keep(part: Part): String {
        val name = UUID.randomUUID().toString() + "-" + (part.fileName ?: "file")
        files[name] = part.bytes
        return System.getProperty(StandInBackend.SETTING) + "/files/" + name
    }

    /** The fields of a profile update: text as sent, a file (the avatar) as the address it was kept at. */
    fun profileFields(request: RecordedRequest): Map<String, String> =
        parts(request).associate { it.name to if (it.fileName == null) it.text else keep(it) }

    /** A kept file, served to anyone who has its address (as a file server does). */
    fun file(name: String): MockResponse {
        val bytes = files[name] ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(bytes))
    }

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? = when {
        path == "/system/c/patient/id-verify" -> verify(user, StandInBackend.body(request))
        // a failed verification today bars another for 24 hours
        path == "/system/c/patient/id-verify-check" -> {
            val failed = user.profile.get("idVerifyFailedAt")?.asLong ?: 0L
            if (System.currentTimeMillis() - failed < 24 * 3600_000L) StandInBackend.reply("1", false, "今日实名认证失败，24 小时内不可再次认证")
            else StandInBackend.reply("0", true, "ok")
        }
        path == "/system/c/upload/attachment" -> {
            val kept = parts(request).filter { it.fileName != null }.map { keep(it) }
            val id = UUID.randomUUID().toString()
            attachments[id] = kept
            StandInBackend.reply("0", id, "ok")
        }
        path == "/zuul/system/smngSysAttachment/getByBusinessId" -> {
            val kept = attachments[request.requestUrl!!.queryParameter("businessId")] ?: emptyList()
            StandInBackend.reply("0", kept.map { mapOf("url" to it) }, "ok")
        }
        path == "/operate/c/feedback" -> {
            val feedback = StandInBackend.body(request)
            if (feedback.get("text")?.asString.isNullOrBlank()) StandInBackend.reply("1", null, "问题描述不能为空")
            else {
                user.records("feedback").add(feedback)
                StandInBackend.reply("0", null, "ok")
            }
        }
        path == "/message/c/message/selectMessage" ->
            StandInBackend.reply("0", user.records("message").sortedByDescending { it.get("createAt")?.asString }, "ok")
        path.startsWith("/message/c/message/modifyRead/") -> {
            val id = path.substringAfterLast('/')
            val message = user.records("message").firstOrNull { it.get("id")?.asString == id }
            if (message == null) StandInBackend.reply("1", null, "消息不存在")
            else {
                message.addProperty("isRead", 1)
                StandInBackend.reply("0", null, "ok")
            }
        }
        path == "/message/c/message/modifyReadAll" -> {
            user.records("message").forEach { it.addProperty("isRead", 1) }
            StandInBackend.reply("0", null, "ok")
        }
        path == "/message/c/message/isRead" ->
            StandInBackend.reply("0", user.records("message").count { it.get("isRead")?.asInt == 0 }, "ok")
        // the doctors who look after the user (whom the user can chat with)
        path.startsWith("/system/c/user/lists/") -> StandInBackend.reply("0", user.records("doctor"), "ok")
        path == "/system/c/logout" -> {
            StandInBackend.tokens.values.removeIf { it === user }
            StandInBackend.reply("0", null, "ok")
        }
        path == "/system/c/patient/logout" -> {
            StandInBackend.tokens.values.removeIf { it === user }
            StandInBackend.users.remove(user.mobile)
            StandInBackend.reply("0", null, "ok")
        }
        else -> null
    }

    private fun verify(user: StandInBackend.User, request: JsonObject): MockResponse {
        if (user.profile.get("idVerifyState")?.asInt == 1) return StandInBackend.reply("1", 0, "已实名认证")
        val name = request.get("name")?.asString ?: ""
        val idCard = request.get("idCard")?.asString ?: ""
        // the ID office's record: the card's birth date must be the user's
        val born = if (idCard.length == 18) idCard.substring(6, 12) else "19" + idCard.substring(6, 10)
        val birthday = user.profile.get("birthday")?.asString?.replace("-", "")?.take(6)
        if (name.isEmpty() || (birthday != null && birthday != born)) {
            user.profile.addProperty("idVerifyState", 2)
            user.profile.addProperty("idVerifyFailedAt", System.currentTimeMillis())
            return StandInBackend.reply("0", 2, "ok")
        }
        user.profile.addProperty("name", name)
        user.profile.addProperty("idCard", idCard)
        user.profile.addProperty("idVerifyState", 1)
        return StandInBackend.reply("0", 1, "ok")
    }
}
