package com.yx.yunxhs.home

import android.Manifest
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import com.veltatix.xlib.utils.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import com.veltatix.xlib.net.aplha.HttpUrlManager
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import com.yx.yunxhs.AppRun
import com.yx.yunxhs.newbiz.activity.HomeActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import com.yx.yunxhs.biz.mine.data.LoginCodeReq
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import standin.StandInBackend

/** A user who logged in and completed the profile through the app's own LoginService, token saved. */
abstract class HomeRun : AppRun() {
    companion object {
        /**
         * A test class that ran earlier in this JVM may have read HttpUrlManager's addresses before
         * the stand-in's setting was there: point them at the stand-in as the setting does.
         */
        @JvmStatic
        @BeforeClass
        fun pointAtStandIn() {
            val server = System.getProperty(StandInBackend.SETTING)!!
            HttpUrlManager.values().filter { "://" in it.url }.forEach {
                val path = it.url.substringAfter("://").dropWhile { c -> c != '/' && c != '#' }
                it.url = (if (it.url.startsWith("ws")) server.replaceFirst("http", "ws") else server) + path
            }
        }
    }

    /** Each test is a fresh install: SPUtils keeps the preferences of the first application it saw. */
    @Before
    fun freshPreferences() {
        SPUtils.sp = null
    }

    fun loggedInUser(mobile: String): String = runBlocking {
        val repository = LoginRepository.getInstance()
        val uuid = repository.requestVerifyCode(mobile).await().data
        val code = StandInBackend.verifyCodes[mobile]!!.first
        val token = repository.requestLogin(LoginCodeReq(mobile, uuid, code)).await().data.tokenValue
        LoginUtils.putUserToken(token)
        repository.upsertUserInfo(listOf(
            MultipartBody.Part.createFormData("name", "Wang"),
            MultipartBody.Part.createFormData("sex", "0"),
            MultipartBody.Part.createFormData("birthday", "1980-05"),
            MultipartBody.Part.createFormData("weight", "70"),
            MultipartBody.Part.createFormData("height", "175")
        )).await()
        token
    }

    /** The permissions HomeActivity asks for, as a user who allowed them. */
    fun grantPermissions() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACTIVITY_RECOGNITION
        )
        // a device has a shared storage volume
        ShadowEnvironment.addExternalDir("sdcard")
    }

    /**
     * Robolectric's host starts no service for bindService/startService: the service HomeActivity
     * binds is created here and its binder handed to the binding, as Android would.
     */
    fun <T : Service> bindable(type: Class<T>): ServiceController<T> {
        val intent = Intent(app, type)
        val service = Robolectric.buildService(type, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, type), service.get().onBind(intent))
        return service
    }

    /** The intent with which the app started a service of [type] (Robolectric records, doesn't run it). */
    fun startedService(type: Class<out Service>): Intent {
        var intent: Intent? = null
        idleUntil { shadowOf(app).nextStartedService?.takeIf { it.component?.className == type.name }?.also { intent = it } != null }
        return intent!!
    }

    /** The step service HomeActivity binds (and starts). */
    lateinit var stepService: ServiceController<com.yx.yunxhs.step.StepService>

    /** A logged-in user with a profile starts the app from the launcher and lands on HomeActivity. */
    fun home(mobile: String): HomeActivity {
        loggedInUser(mobile)
        grantPermissions()
        bindable(com.solveno.mybluetooths.newService.BluetoothService::class.java)
        stepService = bindable(com.yx.yunxhs.step.StepService::class.java)
        launch<android.app.Activity>()
        return nextHome()
    }

    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    /** Starts the HomeActivity the app opens next, kept to be closed when the user leaves. */
    fun nextHome(): HomeActivity {
        var intent: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        check(intent!!.component!!.className == HomeActivity::class.java.name) { "opened $intent" }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { homes += it }.get()
    }

    /** The user leaves the app: the home screens close (their tab pages go with them). */
    @After
    fun leave() {
        homes.forEach { it.pause().stop().destroy() }
        homes.clear()
    }
}
