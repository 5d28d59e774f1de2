/*
 * Runs the mobile-number login screen. On setup it shows the agreement dialog, and cancelling that
 * dialog closes the screen. The agreement checkbox gates the verification-code request, and
 * ticking it also starts crash reporting, push and the chat SDK. After a code request, the screen
 * opens LoginVerifyCodeActivity with the number. Over EventBus, the screen closes on CloseLogin
 * and posts CloseHome on back.
 */
package com.yx.yunxhs.biz.mine.login

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import androidx.activity.viewModels
import cn.jpush.android.api.JPushInterface
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseUI
import com.tencent.bugly.crashreport.CrashReport
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.base.AppForegroundStateManager
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.eventbus.CloseLogin
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.dialog.AgreementDialog
import kotlinx.android.synthetic.main.activity_login_mobile.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginMobileActivity : BaseActivity(), OnNormalDialogListener,
    AppForegroundStateManager.OnAppForegroundStateChangeListener{
    override fun clickLeft() {
    }

    override fun clickRight() {
    }

    companion object {

        /**
         * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added;
         * from an Activity the screen joins the caller's task.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, LoginMobileActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun getLayoutId() = R.layout.activity_login_mobile
    override fun initOnCreate() {
        // finish() does not end this method, so it returns here to skip the view setup and dialog below.
        if (intent.getBooleanExtra("forFinish", false)){
            finish()
            return
        }
        initView()
        initListener()
    }


    private fun initView() {
        // Assigning flags replaces all existing paint flags, which is why anti-aliasing is
        // switched on again on the next line.
        tvTermsOfService.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvTermsOfService.paint.isAntiAlias = true
        tvPrivacy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvPrivacy.paint.isAntiAlias = true
    }


    /**
     * Runs on the main thread whenever a CloseLogin event is posted, letting other screens close
     * this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun subCloseLogin(login: CloseLogin) {
        finish()
    }

    private fun initListener() {

        // The agreement dialog appears every time the screen is set up; its cancel callback,
        // onCancle, finishes the activity.
        val d = AgreementDialog.newInstance()
        d.onNormalDialogListener = this
        d.show(supportFragmentManager)

        ivCheck.setOnClickListener {
            ivCheck.isSelected = !ivCheck.isSelected
            // The SDKs start only when the box becomes selected. Unticking leaves them running,
            // and ticking again repeats the init calls.
            if (ivCheck.isSelected) {
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
                JPushInterface.setDebugMode(true)
                JPushInterface.init(this)
                initHuanxin()
            }
        }

        ivClearInput.setOnClickListener {
            etMobile.setText("")
        }

        tvTermsOfService.setOnClickListener {
            NormalWebviewActivity.goToPage(mActivity, CommonTurnWebUrlManager.termOfService)
        }
        tvPrivacy.setOnClickListener {
            NormalWebviewActivity.goToPage(getMActivity(), CommonTurnWebUrlManager.privicy)

        }
        btnGetCode.setOnClickListener {
            // Without consent no request is made. Because the fast-click check comes later, a
            // blocked tap still shows the toast.
            if (!ivCheck.isSelected) {
                ToastNewUtils.showToast("请您认真阅读我们的《用户协议》和《隐私声明》，同意后开始使用我们的服务。")
                return@setOnClickListener
            }
            val mobile = etMobile.getEditableText().toString()
            if (Utils.isFastClick()) return@setOnClickListener
            // The value handed to the callback is forwarded, together with the typed number, to
            // the verification screen.
            loginViewModel.requestVerifyCode(mobile) {
                LoginVerifyCodeActivity.goToPage(mActivity, mobile,it)
            }
        }

        etMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (null == s) {
                    return
                }
                // An empty field is drawn at 14sp and any text at 21sp, so the size switches on
                // the first typed character and switches back when the field is cleared.
                if (s.isEmpty()) {
                    etMobile!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else {
                    etMobile!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {}

        })
    }


    /**
     * CloseHome is posted after the default back handling, so subscribers receive it while this
     * screen is finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(CloseHome())
    }

    private val loginViewModel by viewModels<LoginViewModel>()
    override fun onCancle() {
        finish()
    }

    override fun onDismiss() {
    }

    /**
     * 初始化环信SDK
     */
    fun initHuanxin() {

        val processAppName = getAppName(android.os.Process.myPid())

        // 仅在以包名命名的主进程中初始化，其他进程直接返回

        if (processAppName == null || !processAppName.equals(this.packageName, ignoreCase = true)) {
            Log.e("initHuanxin", "enter the service process!")
            return
        } else {
            Log.e("initHuanxin", "init!")
        }

        // 环信初始化
        val options = EMOptions()
        options.acceptInvitationAlways = true
        options.autoTransferMessageAttachments = true
        options.autoDownloadThumbnail = true

        EMClient.getInstance().init(applicationContext, options)
        EMClient.getInstance().setDebugMode(true)
        EaseUI.getInstance().init(applicationContext, options)

    }

    /**
     * Walks the processes that ActivityManager reports as running and returns the name of the one
     * whose pid matches, or null if none does.
     */
    private fun getAppName(pID: Int): String? {
        var processName: String? = null
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val l = am.runningAppProcesses
        val i = l.iterator()
        val pm = this.packageManager
        while (i.hasNext()) {
            val info = i.next()
            try {
                if (info.pid == pID) {
                    return info.processName
                }
            } catch (e: Exception) {
            }

        }
        return processName
    }

    override fun useEventbus(): Boolean {
        return true
    }

    override fun onAppForegroundStateChange(newState: AppForegroundStateManager.AppForegroundState) {
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {

        }
    }

    /**
     * Unlike onAppForegroundStateChange, which does nothing, this callback stores every change in
     * AppApplication: true in the foreground, false for any other state.
     */
    override fun onAppForegroundStateChangeNow(newState: AppForegroundStateManager.AppForegroundState) {
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            AppApplication.setNowAppForeground(true)
        } else {
            AppApplication.setNowAppForeground(false)
        }
    }
}
