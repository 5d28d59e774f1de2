/*
 * Settings screen for the signed-in user. Opening it links each settings row to another screen, a
 * web page or the system notification settings. Each resume re-reads the push notification
 * permission into the new-message switch. The exit row shows a confirm dialog, and only its right
 * button logs out through the view model and then finishes this screen; the other dialog callbacks
 * only print.
 */
package com.yx.yunxhs.biz.mine.setting

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.AboutUsActivity
import com.yx.yunxhs.biz.mine.MineSettingPrivacyActivity
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.biz.mine.feedback.MineFeedbackActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.mine.MineSettingsItem
import org.greenrobot.eventbus.EventBus

class MineSettingActivity : BaseActivity() {

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineSettingActivity::class.java))
        }
    }

    /**
     * Scoped to this activity through viewModels(). Only the dialog listener uses it, for logout
     * and the user info refresh.
     */
    internal val loginViewModel: LoginViewModel by viewModels()

    /**
     * Kept in a field so every dialog made by the exit row gets this same listener.
     */
    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {
            println("clickLeft")
        }

        override fun clickRight() {
            println("clickRight")


            // Cleanup runs only inside the callback given to logout, so the stored token is not
            // touched until logout calls back. An exception in any step is printed rather than
            // thrown, and the steps after it are skipped.
            loginViewModel.logout {
                try {
                    // An empty token replaces the stored one before the user info is selected
                    // again. The empty callback means the result of that selection is ignored
                    // here.
                    LoginUtils.putUserToken("")
                    loginViewModel.selectUserInfo { }

                    // Posted before this screen finishes.
                    EventBus.getDefault().post(CloseHome())
                    mActivity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancle() {
            println("onCancle")
        }

        override fun onDismiss() {
            println("onDismiss")
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    /**
     * The switch is refreshed on every resume, not only on create, so coming back from the system
     * notification settings shows any change made there.
     */
    override fun onResume() {
        super.onResume()
        initShow()
    }

    override fun initOnCreate() {
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        rootView.fitsSystemWindows = true

        initListener()
    }

    private fun initShow() {
        // Returns an int: only 1 turns the switch on, and any other value turns it off.
        val enabled = JPushInterface.isNotificationEnabled(mActivity)
        findViewById<MineSettingsItem>(R.id.msiSettingNewMessage).setSwitchStatus(
            enabled == 1
        )
    }

    private fun initListener() {
        // The about-us row shows the app's version name as its right-hand text.
        findViewById<MineSettingsItem>(R.id.msiSettingAboutUs).setRightText(AppUtils.getAppVersionName())

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<MineSettingsItem>(R.id.msiSettingPrivacy).setOnClickListener {
            MineSettingPrivacyActivity.goToPage(this)
        }

        findViewById<MineSettingsItem>(R.id.msiSettingAboutUs).setOnClickListener {
            AboutUsActivity.goToPage(this)
        }

        findViewById<MineSettingsItem>(R.id.msiCancelAccount).setOnClickListener {
            CancelAccountActivity.goToPage(this)
        }

        findViewById<MineSettingsItem>(R.id.msiSettingUserNotice).setOnClickListener {
            NormalWebviewActivity.goToPage(mActivity, CommonTurnWebUrlManager.privicy)
        }

        findViewById<MineSettingsItem>(R.id.msiSettingNewMessage).setOnClickListener {
            JPushInterface.goToAppNotificationSettings(mActivity)
        }

        // A new dialog is built on each tap. It asks whether to log out, with a left label to stay
        // and a right label to exit.
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            val dialog = NormalCenterDialog.newInstance(
                NormalDialogConfig(
                    "确定退出账号吗？",
                    "暂不退出",
                    "退出"
                )
            )
            dialog.setOnNormalDialogListener(onNormalDialogListener)
            dialog.show(supportFragmentManager)
        }

        findViewById<MineSettingsItem>(R.id.msiSettingFeedback).setOnClickListener {
            MineFeedbackActivity.goToPage(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting_page
    }
}
