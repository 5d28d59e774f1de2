/*
 * Lets the user cancel their account. A check image must be selected before the cancel button is
 * enabled. Pressing the button calls LoginViewModel.Cancellation, and its callback deletes the
 * user's folder on external storage, clears the saved token, posts CloseHome on the EventBus and
 * finishes the screen. userDirPath is built from the current user's id when the activity is
 * constructed.
 */
package com.yx.yunxhs.biz.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.utils.UserInfoUtil
import java.io.File
import org.greenrobot.eventbus.EventBus

class CancelAccountActivity : BaseActivity() {

    companion object {

        fun goToPage(context: Context) {
            context.startActivity(Intent(context, CancelAccountActivity::class.java))
        }
    }

    private val loginViewModel: LoginViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_accout
    }

    override fun initOnCreate() {
        val mobile = com.yx.yunxhs.common.utils.UserInfoUtil.get().userInfo?.mobile
        // If no user or mobile is stored, the template inserts the text null.
        findViewById<TextView>(R.id.tvAccount).setText("将${mobile}所绑定的账号注销")

        findViewById<TextView>(R.id.tvCancel).isEnabled = false
        findViewById<ImageView>(R.id.ivCheck).isSelected = false
        // Each click flips the check image's selected state and sets the cancel button's enabled
        // state to match, so cancelling needs an explicit confirmation first.
        findViewById<ImageView>(R.id.ivCheck).setOnClickListener {
            if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                findViewById<ImageView>(R.id.ivCheck).isSelected = false
                findViewById<TextView>(R.id.tvCancel).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.ivCheck).isSelected = true
                findViewById<TextView>(R.id.tvCancel).isEnabled = true
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            loginViewModel.Cancellation {
                deleteDir(userDirPath)
                loginViewModel.selectUserInfo {

                }
                LoginUtils.putUserToken("")
                EventBus.getDefault().post(CloseHome())
                mActivity.finish()
            }
        }

    }

    //根据路径删除指定的目录
    fun deleteDir(pPath: String) {
        deleteDirWihtFile(File(pPath))
    }

    // 递规的方式删除文件夹
    fun deleteDirWihtFile(dir: File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory)
        // 判断是否是文件夹
            return
        for (file in dir.listFiles().orEmpty()) {
            if (file.isFile)
                file.delete() // 删除所有文件
            else if (file.isDirectory)
                deleteDirWihtFile(file) // 递规的方式删除文件夹
        }
        dir.delete()// 删除文件夹，里面所有文件删除后再删除文件夹
    }

    /**
     * This path is built at construction. With no stored user, the id part reads null.
     */
    var userDirPath = Environment.getExternalStorageDirectory().path + "/YunXi/" + UserInfoUtil.get().userInfo?.id + "/"

}
