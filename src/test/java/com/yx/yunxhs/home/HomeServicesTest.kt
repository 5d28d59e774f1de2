/*
 * Tests the background work HomeActivity starts: step counting and upload, the web socket
 * heartbeat, and opening the news screen from a tapped push notification. Each test first calls
 * home(mobile), which logs the user in, grants permissions, pre-binds the Bluetooth and step
 * services and opens HomeActivity. Robolectric only records service starts, so each test takes the
 * start intent HomeActivity recorded and runs that service itself. The assertions read what
 * StandInBackend received, or the activity the app opened next. Every test uses a different mobile
 * number.
 */
package com.yx.yunxhs.home

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.yx.yunxhs.common.push.JpushReceiver
import com.yx.yunxhs.newbiz.activity.mine.setting.NewsActivity
import com.yx.yunxhs.newbiz.service.WebSocketService
import com.yx.yunxhs.step.StepService
import cn.jpush.android.api.NotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import standin.StandInBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeServicesTest : HomeRun() {

    @Test
    fun stepServiceCountsTheSensorsStepsAndUploadsThem() {
        // a phone with a step counter
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The sensor and the step-counter feature are set up before home(), because home() already
        // creates the StepService that HomeActivity binds.
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true)
        home("13800000011")
        val user = StandInBackend.users["13800000011"]!!
        // Waits for HomeActivity's recorded start of StepService, then replays that intent on the
        // bound stepService controller, so onStartCommand runs on the same instance the activity
        // is bound to.
        startedService(StepService::class.java).also { stepService.withIntent(it).startCommand(0, 1) }

        // steps since boot: the day starts at 5000, then 120 steps are walked
        for (total in listOf(5000f, 5060f, 5120f)) {
            // Each event carries the cumulative count since boot. The first value, 5000, is the
            // baseline, so 5060 and 5120 mean 60 and then 120 steps walked, and 120 = 5120 − 5000
            // is the upload the test waits for.
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(total)).build())
        }
        // the upload every 15 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        idleUntil { user.steps.any { it.get("steps").asLong == 120L } }
        // The first upload must report 0, so the baseline reading on its own counts as no steps
        // walked.
        assertEquals(0.0, user.steps.first().get("steps").asDouble, 0.0)
    }

    @Test
    fun webSocketConnectsWithTheTokenAndBeats() {
        val home = home("13800000012")
        val token = com.yx.yunxhs.biz.mine.login.LoginUtils.getUserToken()
        // WebSocketService is not pre-bound by home(), so a fresh instance is built from the
        // intent HomeActivity started.
        Robolectric.buildService(WebSocketService::class.java, startedService(WebSocketService::class.java)).create().startCommand(0, 1)
        // StandInBackend keys socket messages by the token the connection carried, so a key for
        // the saved token means the socket connected with it.
        idleUntil { StandInBackend.socketMessages.containsKey(token) }
        // Each pass moves the main looper's clock 15 seconds ahead, until the heartbeat payload
        // has arrived under that token.
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            StandInBackend.socketMessages[token]!!.contains("aaaa")
        }
        // Every message under the token is the heartbeat payload, so nothing else went over the
        // socket.
        assertTrue(StandInBackend.socketMessages[token]!!.all { it == "aaaa" })
        assertFalse(home.isFinishing)
    }

    @Test
    fun aTappedNotificationOpensTheNews() {
        home("13800000013")
        // Drops the activities recorded during home() setup, so next<NewsActivity>() reads only
        // what the receiver opens.
        shadowOf(app).clearNextStartedActivities()
        // the push service hands the tap to the receiver the manifest names
        val receiver = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS)
            .receivers!!.single { it.name == JpushReceiver::class.java.name }
        (Class.forName(receiver.name).newInstance() as JpushReceiver)
            .onNotifyMessageOpened(app, NotificationMessage().apply { notificationTitle = "New report" })
        // The title asserted below is the fixed news title, not the notification's "New report".
        val news = next<NewsActivity>()
        assertEquals("消息", news.findViewById<android.widget.TextView>(com.yx.yunxhs.R.id.tvTitle).text.toString())
    }
}
