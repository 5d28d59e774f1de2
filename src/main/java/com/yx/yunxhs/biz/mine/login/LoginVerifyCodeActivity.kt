/*
 * Second login step: shows which number the SMS code went to, runs a 60-second resend countdown
 * and submits the typed code. The mobile number and key arrive as intent extras set by goToPage.
 * initOnCreate wires listeners first, then shows the alert text and starts the countdown. A
 * finished code entry calls requestLogin, which logs in through the view model, then checks the
 * user's profile to open the home page or the profile completion page. It then posts CloseLogin,
 * which this activity's own subscriber handles by finishing. Font scale is held at the default
 * through the getResources override.
 */
package com.yx.yunxhs.biz.mine.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.CustomCountDownTimer
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.completion.CompletionUserInfoActivity
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.common.eventbus.CloseLogin
import com.yx.yunxhs.common.push.JpushReceiver
import com.yx.yunxhs.common.widgets.codeview.CustomizevcvView
import com.yx.yunxhs.common.widgets.codeview.VerifyCodeInputCompleteListener
import com.yx.yunxhs.newbiz.activity.HomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginVerifyCodeActivity : BaseActivity() {
    companion object {
        private const val MOBILE_MSG_KEY = "mobileMsgKey"
        private const val MOBILE = "mobile"

        /**
         * The key travels with the number and is later sent back to the login request unchanged.
         */
        fun goToPage(context: Context, mobile: String, key: String) {
            val intent = Intent(context, LoginVerifyCodeActivity::class.java)
            intent.putExtra(MOBILE, mobile)
            intent.putExtra(MOBILE_MSG_KEY, key)
            context.startActivity(intent)
        }
    }

    internal val loginViewModel: LoginViewModel by viewModels()
    /**
     * A missing extra becomes an empty string, so alert text, resend and login go ahead with ""
     * rather than failing.
     */
    private val mobileNumber: String by lazy {
        intent.getStringExtra(MOBILE) ?: ""
    }
    private val mobileKey: String by lazy {
        intent.getStringExtra(MOBILE_MSG_KEY) ?: ""
    }
    private val customCountDownTimer by lazy {
        // 60,000 ms in total with 500 ms ticks. Integer division truncates the label, so 59,600 ms
        // left shows "(59)".
        object : CustomCountDownTimer(60 * 1000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvReFetchSeconds).text = "(${(millisUntilFinished / 1000).toInt()})"
            }

            /**
             * Reverses startCountDown: hides the seconds label and turns the resend link back on.
             */
            override fun onFinish() {
                findViewById<TextView>(R.id.tvReFetchSeconds).visibility = View.GONE
                findViewById<TextView>(R.id.tvReFetch).isEnabled = true
            }

        }
    }

    override fun getActivityConfig(): ActivityConfig= ActivityConfig(true)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus returns to the first code box after the user leaves and
        // comes back.
        findViewById<CustomizevcvView>(R.id.vcvPassword).setFirstFocus()
    }

    /**
     * Receives the event that requestLogin posts after routing, so this screen closes once the
     * next page is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subCloseLogin(login: CloseLogin) {
        finish()
    }

    override fun useEventbus() = true

    override fun initOnCreate() {
        initListener()
        initShow()
    }

    @SuppressLint("SetTextI18n")
    private fun initShow() {
        // The format string takes the mobile number as its only argument.
        val alertText = String.format(resources.getString(R.string.login_verify_code_alert_text_format), mobileNumber)
        findViewById<TextView>(R.id.tvVerifyAlert).text = alertText
        startCountDown()
    }

    private fun initListener() {
        findViewById<CustomizevcvView>(R.id.vcvPassword).setCompleteListener(object : VerifyCodeInputCompleteListener {
            override fun onComplete(result: String?) {
                System.out.println("verifyText complete")
                // A null result is submitted as an empty code.
                requestLogin(result ?: "")
            }

            override fun notComplete(result: String?) {
                System.out.println("verifyText not complete")
            }

        })

        findViewById<TextView>(R.id.tvReFetch).setOnClickListener {
            refetchVerifyCode()
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }


    private fun refetchVerifyCode() {
        // The countdown restarts only when the view model invokes this callback. Until then the
        // resend link stays enabled.
        loginViewModel.requestVerifyCode(mobileNumber) {
            System.out.println("refetchVerifyCode it")
            startCountDown()
        }
    }

    private fun startCountDown() {
        // Disabled before the timer starts so it can't be tapped mid-countdown. onFinish enables
        // it again.
        findViewById<TextView>(R.id.tvReFetch).isEnabled = false

        customCountDownTimer.start()
        findViewById<TextView>(R.id.tvReFetchSeconds).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while stopping the timer is printed and not thrown out of onDestroy.
        try {
            customCountDownTimer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Never changes in this class, so login always treats the entered code as an SMS code, not a password.
     */
    private var isPassword = false

    /**
     * password carries the typed verification code.
     */
    private fun requestLogin(password: String) {
        // Read at call time and sent as sendNo.
        val registrationID: String = JpushReceiver.registrationID
        LogUtils.i(">>>>>$registrationID")
        loginViewModel.login(
            activity = mActivity,
            mobileNumber = mobileNumber,
            password = password,
            isPassword = isPassword,
            key = mobileKey,//从上一页传递过来
            sendNo = registrationID//设备ID（app自己获取的）
        ) {
            //根据用户资料查询结果，跳转主页或完善资料页
            loginViewModel.selectUserInfo { it ->
                if (it) {
                    HomeActivity.goToPage(mActivity)
                } else {
                    CompletionUserInfoActivity.goToPage(mActivity)
                }

                // Posted after either page is opened, which finishes this activity through
                // subCloseLogin.
                EventBus.getDefault().post(CloseLogin())
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // resources is read only so the getResources override resets the font scale before super
        // handles the change.
        if (newConfig.fontScale != 1f)//非默认值
            resources
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Any non-default scale is replaced by a default configuration, so for example a system
        // fontScale of 1.3 is applied here as 1.0.
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults();//设置默认
            res?.updateConfiguration(newConfig, res.displayMetrics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig);
            } else {
                res.updateConfiguration(newConfig, res.displayMetrics);
            }
        }
        return res;
    }

    override fun getLayoutId(): Int= R.layout.activity_login_verify_code
}
