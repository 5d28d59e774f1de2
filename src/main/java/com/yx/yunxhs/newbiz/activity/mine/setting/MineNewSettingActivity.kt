/*
 * Runs the settings screen. Each tap opens another page, the privacy web page or the system
 * notification settings. The notification switch is refreshed on every resume from the push
 * library's state. Logging out goes through a confirmation dialog whose right button calls the
 * view model's logout. Its callback clears the stored token, refreshes user info and posts
 * CloseHome. The screen also subscribes to that event, so it closes along with the home page.
 */
package com.yx.yunxhs.newbiz.activity.mine.setting

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import cn.jpush.android.api.JPushInterface
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.AboutUsActivity
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.biz.mine.feedback.MineFeedbackActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.biz.mine.setting.CancelAccountActivity
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import kotlinx.android.synthetic.main.activity_mine_newsetting_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineNewSettingActivity : BaseActivity() {

    var phone: String? = null
    private val loginViewModel: LoginViewModel by viewModels()

    companion object {
        // The phone number travels as the "phone" extra, which initOnCreate reads back.
        fun goToPage(context: Context, phone: String) {
            val intent = Intent(context, MineNewSettingActivity::class.java)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    /**
     * The switch is checked on each resume, so it shows any change the user made in the system
     * notification settings opened from cardNotify.
     */
    override fun onResume() {
        super.onResume()
        initShow()
    }

        override fun initOnCreate() {
            rootView.fitsSystemWindows = true
            phone = intent.getStringExtra("phone")
            initListener()
        }

    private fun initShow() {
        val flag = JPushInterface.isNotificationEnabled(mActivity)
        // Only a value of 1 selects the switch; any other value leaves it unselected. The ?. skips
        // the update when the view is absent.
        ivSwitch?.isSelected = flag == 1
    }

    /**
     * Opting in here lets subCloseLogin receive CloseHome events.
     */
    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * Closes this screen on any CloseHome event, delivered on the main thread. This includes the
     * one this screen posts during logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subCloseLogin(login: CloseHome) {
        finish()
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {
            println("clickLeft")
        }

        // Only the right button, labelled as logging out, starts logout. The other callbacks just
        // print.
        override fun clickRight() {
            println("clickRight")
            // 退出登录
            loginViewModel.logout {
                try {
                    // This runs only when logout invokes its callback. The token is cleared before
                    // user info is reloaded and the pages are closed.
                    LoginUtils.putUserToken("")
                    // 更新本地用户数据，用户信息
                    loginViewModel.selectUserInfo {
                    }
                    // 关闭首页
                    EventBus.getDefault().post(CloseHome())
                    // 关闭设置页
                    mActivity.finish()
                } catch (e: Exception) {
                    // If any step throws, the exception is printed and the remaining steps are
                    // skipped, so the screen may stay open.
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

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        msiSettingAboutUs.setOnClickListener { AboutUsActivity.goToPage(this) }
        cardLoginOut.setOnClickListener { CancelAccountActivity.goToPage(this) }
        msiSettingUserNotice.setOnClickListener {
            NormalWebviewActivity.goToPage(
                mActivity,
                CommonTurnWebUrlManager.getPrivicy()
            )
        }
        // Returning from the system settings triggers onResume, which updates the switch.
        cardNotify.setOnClickListener { JPushInterface.goToAppNotificationSettings(mActivity) }

        tvLoginOut.setOnClickListener {
            // A new dialog is built on each tap. Every instance shares the one listener object
            // above.
            val dialog = NormalCenterDialog.newInstance(
                NormalDialogConfig(
                    title = "确定退出账号吗？",
                    leftText = "暂不退出",
                    rightText = "退出"
                )
            )
            dialog.setOnNormalDialogListener(onNormalDialogListener)
            dialog.show(supportFragmentManager)
        }
        // 用户反馈
        msiSettingFeedback.setOnClickListener {
            MineFeedbackActivity.goToPage(this)
        }
        // 隐私协议设置
        msiPrivacy.setOnClickListener {
            startActivity(Intent(this, PrivacyManagerActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_newsetting_page
    }
}
