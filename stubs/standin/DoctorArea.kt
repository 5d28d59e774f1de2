// Stand-in for the backend's doctor endpoints: the doctors the operator publishes
// (filled by the test, as an operator would), a user signing up with a doctor by scanning or
// searching the doctor's code, and the list of a patient's signed doctors.
package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList

object DoctorArea : StandInBackend.Area {

    /** The published doctors: {id, name, avatar, remark, mobile, deptNo}. */
    val doctors = CopyOnWriteArrayList<JsonObject>()

    override fun reset() = doctors.clear()

    private fun doctor(id: String?) = doctors.firstOrNull { it.get("id").asString == id }

    /** The doctors a patient signed up with, newest last. */
    private fun signed(patient: StandInBackend.User) =
        patient.records("doctorSign").mapNotNull { doctor(it.get("doctorId").asString) }

    /** The doctor a patient signed up with last, as the community page shows it. */
    fun signedDoctor(patient: StandInBackend.User): JsonObject? = signed(patient).lastOrNull()

    private fun sign(user: StandInBackend.User, doctor: JsonObject): MockResponse {
        val id = doctor.get("id").asString
        if (user.records("doctorSign").any { it.get("doctorId").asString == id }) return StandInBackend.reply("1", null, "已签约该医生")
        user.records("doctorSign").add(JsonObject().apply { addProperty("doctorId", id) })
        return StandInBackend.reply("0", null, "签约成功")
    }

    override fun answer(user: StandInBackend.User, path: String, request: RecordedRequest): MockResponse? {
        val last = request.requestUrl!!.pathSegments().last()
        return when {
            path.startsWith("/system/c/user/list/") -> {
                val patient = StandInBackend.users.values.firstOrNull { it.id == last } ?: user
                StandInBackend.reply("0", signed(patient), "ok")
            }
            path.startsWith("/system/c/patient/sign/signUp/") ->
                doctor(last)?.let { sign(user, it) } ?: StandInBackend.reply("1", null, "未找到该医生")
            path == "/doctor/doctor/yxhs-doctor-sign-patient/upsert" -> {
                val body = StandInBackend.body(request)
                val doctor = doctor(body.get("userId")?.asString)
                if (doctor == null || doctor.get("deptNo")?.asString != body.get("deptNo")?.asString) StandInBackend.reply("1", null, "未找到该医生")
                else sign(user, doctor)
            }
            path.matches(Regex("/system/c/user/[^/]+")) ->
                doctor(last)?.let { StandInBackend.reply("0", it, "ok") } ?: StandInBackend.reply("1", null, "未找到该医生")
            else -> null
        }
    }
}
