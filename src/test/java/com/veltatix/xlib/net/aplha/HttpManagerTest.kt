/*
 * Tests the app's HTTP stack by pointing the dev address at a loopback MockWebServer whose
 * dispatcher answers every request with the body held in answer. Each test sets answer, creates a
 * service from HttpManager's Retrofit for that address, awaits the Deferred inside runBlocking,
 * then checks both the parsed result and the request the server recorded. All tests share the one
 * server and the mutable answer, so each sets answer before its call. The @Before method empties
 * the recorded requests first, so takeRequest sees only the current test's requests.
 */
package com.veltatix.xlib.net.aplha

import com.google.gson.Gson
import com.yx.yunxhs.AppRun
import com.yx.yunxhs.biz.mine.data.LoginCodeReq
import com.yx.yunxhs.biz.mine.data.LoginService
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.newbiz.activity.home.data.HomeSevice
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import java.util.concurrent.TimeUnit

/** The network layer as the app builds it (HttpManager → Retrofiter), against a real HTTP server on loopback. */
@RunWith(RobolectricTestRunner::class)
class HttpManagerTest : AppRun() {

    companion object {
        // HttpManager keeps one Retrofiter per address for the whole run: one server for all tests.
        val server = MockWebServer().apply { start() }
        /**
         * Read at dispatch time, so a new value applies to the next request without touching the
         * dispatcher.
         */
        var answer = ""
        init {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(answer)
            }
            // Set in the companion init, before any test asks for the Retrofit of YUNXI_DEV, so
            // that client targets this server.
            HttpUrlManager.YUNXI_DEV.url = server.url("/").toString()
        }
    }

    /**
     * Answers with plain text, to check that a non-JSON body reaches the caller as a String.
     */
    interface TextService {
        @GET("text")
        fun text(): Deferred<String>
    }

    private fun <T> service(type: Class<T>) = HttpManager.getRetrofit(HttpUrlManager.YUNXI_DEV).create(type)

    @Before
    fun drain() {
        // A zero timeout returns null once the queue is empty; without this, earlier requests
        // would be taken as this test's.
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    @Test
    fun everyRequestCarriesTheStoredToken() {
        LoginUtils.putUserToken("token-42")
        answer = """{"code":"0","data":{"name":"Li"},"message":"ok"}"""
        val result = runBlocking { service(LoginService::class.java).selectUserInfo().await() }
        assertEquals("Li", result.data.name)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/system/c/patient/info", request.path)
        assertEquals("token-42", request.getHeader("token"))

        // With an empty stored token the header is still sent, carrying an empty value.
        LoginUtils.putUserToken("")
        runBlocking { service(LoginService::class.java).selectUserInfo().await() }
        assertEquals("", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("token"))
    }

    @Test
    fun nullOrEmptyNumbersAndStringsReadAsDefaults() {
        // An empty id reads as 0L, a null title or message as "", a null value as 0, and the
        // string "7" as 7.
        answer = """{"code":"0","message":null,"data":[{"id":"","title":null,"value":null,"lastValue":"7"}]}"""
        val result = runBlocking { service(HomeSevice::class.java).selectHealthEvaluation().await() }
        val item = result.data[0]
        assertEquals(0L, item.id)
        assertEquals("", item.title)
        assertEquals(0, item.value)
        assertEquals(7, item.lastValue)
        assertEquals("", result.message)
    }

    @Test
    fun requestAndResultRoundTrip() {
        answer = """{"code":"0","data":{"tokenValue":"abc","isLogin":true},"message":"ok"}"""
        val result = runBlocking {
            service(LoginService::class.java).requestLogin(LoginCodeReq("13800000000", "key-1", "1234", "7")).await()
        }
        assertEquals("0", result.code)
        assertEquals("abc", result.data.tokenValue)
        // The sent body is parsed back and compared with the request built, so every field must
        // have gone out.
        val sent = Gson().fromJson(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8(), LoginCodeReq::class.java)
        assertEquals(LoginCodeReq("13800000000", "key-1", "1234", "7"), sent)

        // An error code still parses as an ordinary result with null data; the caller reads its
        // code and message.
        answer = """{"code":"100100102","data":null,"message":"token expired"}"""
        val expired = runBlocking { service(LoginService::class.java).selectUserInfo().await() }
        assertEquals("100100102", expired.code)
        assertEquals("token expired", expired.message)
    }

    @Test
    fun aPlainTextAnswerReadsAsItsText() {
        answer = "pong 1.2"
        assertEquals("pong 1.2", runBlocking { service(TextService::class.java).text().await() })
    }
}
