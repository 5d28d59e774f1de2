/*
 * Shown after a scan: the back arrow closes it, and the add button opens a dialog that asks which
 * way the management relation goes. The left choice opens MineManageRelativeActivity with true and
 * the right choice opens it with false.
 */
package com.yx.yunxhs.biz.mine.relatives

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils

class MineRelativeScanResultActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            val intent = Intent(context, MineRelativeScanResultActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_relative_scan_result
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
     * Only wires click handlers; this screen loads no data of its own.
     */
    override fun initOnCreate() {
        val rootLayout = findViewById<ConstraintLayout>(R.id.rootView)
        rootLayout.fitsSystemWindows = true

        initListener()
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvBtnAdd).setOnClickListener {
            // Taps for which Utils.isFastClick() reports true are dropped before any dialog is
            // built.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            showDialog()
        }
    }

    private fun showDialog() {
        // The title and both button labels come from string resources; their order matches the
        // listener, so the first label is the left, true option.
        val normalDialogConfig = NormalDialogConfig(
            getString(R.string.mine_select_manage_relative_type),
            getString(R.string.mine_need_manage_relative),
            getString(R.string.mine_need_be_managed_relative)
        )
        val dialog = NormalCenterDialog.newInstance(normalDialogConfig)
        dialog.setOnNormalDialogListener(onNormalDialogListener)
        dialog.show(supportFragmentManager)
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {
            // The left button passes true; mActivity is cast to Context for the launch.
            MineManageRelativeActivity.goToPage(mActivity as Context, true)

        }

        // The right button passes false to the same screen.
        override fun clickRight() {
            MineManageRelativeActivity.goToPage(mActivity as Context, false)
        }

        // Cancel and dismiss do nothing, so the user stays on this screen and can tap add again.
        override fun onCancle() {
        }

        override fun onDismiss() {
        }
    }
}
