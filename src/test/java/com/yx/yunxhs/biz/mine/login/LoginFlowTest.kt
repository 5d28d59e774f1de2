/*
 * Drives log-in from the launcher through the agreement dialog, the mobile number and code screens
 * and the multi-step profile form, against StandInBackend. loginScreen, getCode and drag are the
 * shared steps. Tests read the issued code from StandInBackend.verifyCodes, where first is the
 * code. They check outcomes through the next started activity, toasts, the saved token and the
 * stored profile. Tests that need an existing login set it up through LoginRepository directly
 * instead of the screens.
 */
package com.yx.yunxhs.biz.mine.login

import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.AppRun
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.completion.CompletionUserInfoActivity
import com.yx.yunxhs.biz.mine.data.LoginCodeReq
import com.yx.yunxhs.biz.mine.data.LoginRepository
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.codeview.CustomizevcvView
import com.yx.yunxhs.common.widgets.rulerview.LoginWeightRulerView
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.mine.setting.WebViewNewActivity
import com.yx.yunxhs.newbiz.dialog.AgreementDialog
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInBackend
import java.time.Duration

/** The start of the app: launcher, agreement, log-in by verification code, profile completion. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest : AppRun() {

    /**
     * Unlike ArchiveRun.click, this does not reset Utils.lastClickTime, which is why getCode waits
     * in real time first.
     */
    private fun click(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Launcher with no saved token, agreement accepted and ticked, [mobile] typed in. */
    private fun loginScreen(mobile: String): LoginMobileActivity {
        LoginUtils.putUserToken("")
        launch<SplashActivity>()
        val login = next<LoginMobileActivity>()
        // The mobile screen opens the agreement dialog on start. It is found by the tag it is
        // shown under and accepted with tvOk before the box is ticked.
        val agreement = login.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as AgreementDialog
        agreement.dialog!!.findViewById<View>(R.id.tvOk).performClick()
        click(login, R.id.ivCheck)
        login.findViewById<EditText>(R.id.etMobile).setText(mobile)
        return login
    }

    /** Taps "get code" after the app's fast-click guard (1 s) has passed. */
    private fun getCode(login: LoginMobileActivity) {
        // This is a real sleep, because the guard is not reset here. So 1.1 s of wall time passes,
        // and every call adds that to the test's run time.
        Thread.sleep(1100)
        click(login, R.id.btnGetCode)
    }

    /** Drags a view horizontally or vertically by [dx], [dy] pixels, slowly (no fling). */
    private fun drag(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        // The move comes a second after the press and the lift a further second later at the same
        // point. This keeps the tracked velocity near zero, so the view settles where the finger
        // stops instead of flinging on.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
    }

    @Test
    fun newUserLogsInCompletesProfileAndLandsHome() {
        val mobile = "13800000001"
        val login = loginScreen(mobile)
        getCode(login)
        val verify = next<LoginVerifyCodeActivity>()
        assertEquals(true, verify.findViewById<TextView>(R.id.tvVerifyAlert).text.contains(mobile))
        // Typing the whole code logs in with no button press. A number with no profile yet goes on
        // to profile completion.
        verify.findViewById<CustomizevcvView>(R.id.vcvPassword).realPwdEdit!!.setText(StandInBackend.verifyCodes[mobile]!!.first)

        val form = next<CompletionUserInfoActivity>()
        form.findViewById<EditText>(R.id.etUserName).setText("Li Ming")
        // The form is stepped with btnCommit: name and sex first, then birth year, weight and
        // height, with the button reading "完成" on the last step.
        click(form, R.id.lssiWoman)
        click(form, R.id.btnCommit)
        val year = form.findViewById<WheelView>(R.id.viewSelectYear)
        // Dragging the year wheel 200 px up moves it off its opening year, which the assertion
        // below expects to be 1992. The chosen year is read back rather than predicted.
        drag(year, 0f, -200f)
        val chosenYear = year.adapter.getItem(year.currentItem) as String
        assertNotEquals("1992", chosenYear)
        click(form, R.id.btnCommit)
        // The ruler drags are fixed pixel distances. The weight and height asserted below are
        // where these drags land from the rulers' opening values.
        drag(form.findViewById<LoginWeightRulerView>(R.id.lwruWeightRuler).findViewById<RuleView>(R.id.rulerView), -100f, 0f)
        click(form, R.id.btnCommit)
        drag(form.findViewById<LoginWeightRulerView>(R.id.lwruHeightRuler).findViewById<RuleView>(R.id.rulerView), 50f, 0f)
        assertEquals("完成", form.findViewById<TextView>(R.id.btnCommit).text)
        click(form, R.id.btnCommit)

        assertEquals(HomeActivity::class.java.name, nextIntent().component!!.className)
        val profile = StandInBackend.users[mobile]!!.profile
        assertEquals("Li Ming", profile["name"].asString)
        // Tapping lssiWoman is stored as sex 1. Only the year was picked, so the birthday's month
        // and day are the form's fixed ones.
        assertEquals("1", profile["sex"].asString)
        assertEquals("$chosenYear-01-01", profile["birthday"].asString)
        assertEquals("65", profile["weight"].asString)
        assertEquals("155", profile["height"].asString)
    }

    @Test
    fun agreementLinksOpenTermsAndPrivacyPages() {
        // Each template key maps to a title and an HTML body, and the web screens show the title
        // in tvTitle once it has loaded.
        StandInBackend.templates[CommonTurnWebUrlManager.termOfService] = "User agreement" to "<p>terms</p>"
        StandInBackend.templates[CommonTurnWebUrlManager.privicy] = "Privacy statement" to "<p>privacy</p>"
        LoginUtils.putUserToken("")
        launch<SplashActivity>()
        val login = next<LoginMobileActivity>()
        val agreement = login.supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as AgreementDialog
        val content = agreement.dialog!!.findViewById<TextView>(R.id.tvContent)
        // The agreement text carries exactly two tappable spans: the terms first and the privacy
        // statement second, each opening a different web screen.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)

        links[0].onClick(content)
        val terms = next<NormalWebviewActivity>()
        idleUntil { terms.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        assertEquals("User agreement", terms.findViewById<TextView>(R.id.tvTitle).text.toString())

        links[1].onClick(content)
        val privacy = next<WebViewNewActivity>()
        idleUntil { privacy.findViewById<TextView>(R.id.tvTitle).text.isNotEmpty() }
        assertEquals("Privacy statement", privacy.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun returningUserGoesStraightHome() {
        val mobile = "13800000002"
        val repo = LoginRepository.getInstance()
        // The code request returns the key that the log-in request needs alongside the issued
        // code.
        val key = runBlocking { repo.requestVerifyCode(mobile).await() }.data
        val login = runBlocking { repo.requestLogin(LoginCodeReq(mobile, key, StandInBackend.verifyCodes[mobile]!!.first, "")).await() }
        LoginUtils.putUserToken(login.data.tokenValue)
        runBlocking { repo.upsertUserInfo(listOf(MultipartBody.Part.createFormData("name", "Wang Fang"))).await() }
        launch<SplashActivity>()
        assertEquals(HomeActivity::class.java.name, nextIntent().component!!.className)
        // The launcher loaded the user info before moving on, so the name set through the
        // repository is already cached.
        assertEquals("Wang Fang", UserInfoUtil.get().userInfo?.name)
    }

    @Test
    fun expiredTokenGoesBackToLogin() {
        // A token the backend does not accept sends the launcher to the mobile screen instead of
        // home.
        LoginUtils.putUserToken("expired-token")
        launch<SplashActivity>()
        assertEquals(LoginMobileActivity::class.java.name, nextIntent().component!!.className)
    }

    @Test
    fun emptyOrMalformedNumberAndWrongCodeAreRefused() {
        val login = loginScreen("")
        getCode(login)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // A number that is too short and does not start with 1 gets the same toast as the empty
        // one.
        login.findViewById<EditText>(R.id.etMobile).setText("2380000")
        getCode(login)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
        // Neither refused number started the verify screen.
        assertNull(shadowOf(app).nextStartedActivity)
        ShadowToast.reset()

        val mobile = "13800000003"
        login.findViewById<EditText>(R.id.etMobile).setText(mobile)
        getCode(login)
        val verify = next<LoginVerifyCodeActivity>()
        // Picks a six-digit code that always differs from the issued one.
        val wrong = if (StandInBackend.verifyCodes[mobile]!!.first == "000000") "111111" else "000000"
        verify.findViewById<CustomizevcvView>(R.id.vcvPassword).realPwdEdit!!.setText(wrong)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // A wrong code saves no token and starts no screen.
        assertEquals("", LoginUtils.getUserToken())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun codeFetchedAgainAfterTheCountdownLogsIn() {
        val mobile = "13800000004"
        getCode(loginScreen(mobile))
        val verify = next<LoginVerifyCodeActivity>()
        // Advances the main looper's clock by 61 seconds, past the resend countdown, so tvReFetch
        // can be used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val first = StandInBackend.verifyCodes[mobile]
        click(verify, R.id.tvReFetch)
        // the countdown starts again once the new code is sent
        idleUntil { verify.findViewById<View>(R.id.tvReFetchSeconds).visibility == View.VISIBLE }
        // The backend has issued a new code or key for the number, and only the new code is
        // entered below.
        assertNotEquals(first, StandInBackend.verifyCodes[mobile])
        verify.findViewById<CustomizevcvView>(R.id.vcvPassword).realPwdEdit!!.setText(StandInBackend.verifyCodes[mobile]!!.first)
        assertEquals(CompletionUserInfoActivity::class.java.name, nextIntent().component!!.className)
    }
}
