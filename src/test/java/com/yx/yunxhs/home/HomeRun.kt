package com.yx.yunxhs.home

import android.Manifest
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import com.yx.yunxhs.AppRun
import com.yx.yunxhs.newbiz.activity.HomeActivity
import org.robolectric.Shadows.shadowOf
import com.yx.yunxhs.biz.mine.data.LoginCodeReq
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import standin.StandInBackend

/** A user who logged in and completed the profile through the app's own LoginService, token saved. */
abstract class HomeRun : AppRun() {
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
        val intent = nextIntent()
        check(intent.component!!.className == HomeActivity::class.java.name) { "opened $intent" }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { homes += it }.get()
    }

    /** The user leaves the app: the home screens close (their tab pages go with them). */
    @After
    fun leave() {
        homes.forEach { it.pause().stop().destroy() }
        homes.clear()
        // and the tab pages the app keeps for reuse go with its process
        com.yx.yunxhs.newbiz.HomeNewFragment.fragment = null
        com.yx.yunxhs.newbiz.HealthNewFragment.fragment = null
    }
}
