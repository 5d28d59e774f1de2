/*
 * Shows the add-a-relative screen in one of two modes and reports a bind result. goToPage stores
 * the mode number in the intent, and initData turns it into the title. The add button opens a
 * status dialog. That dialog's outcome comes only from the status field, which flips after each
 * dialog is shown; no request is made here.
 */
package com.yx.yunxhs.biz.mine.relatives

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.NormalStatusDialog

class MineManageRelativeActivity : BaseActivity() {

    companion object {

        const val MANAGE_TYPE_POSITIVE = 1
        const val MANAGE_TYPE_NEGATIVE = 2
        private const val MANAGE_TYPE = "manageType"

        /**
         * type true stores MANAGE_TYPE_POSITIVE (1) and false stores MANAGE_TYPE_NEGATIVE (2). The
         * mode only picks the title in initData.
         */
        fun goToPage(context: Context, type: Boolean) {
            val intent = Intent(context, MineManageRelativeActivity::class.java)
            intent.putExtra(MANAGE_TYPE, if (type) MANAGE_TYPE_POSITIVE else MANAGE_TYPE_NEGATIVE)
            context.startActivity(intent)
        }

    }

    /**
     * Starts true, so the first tap shows "绑定成功", the second "绑定失败", the third success again, and
     * so on.
     */
    private var status: Boolean = true

    override fun getActivityConfig(): ActivityConfig = ActivityConfig(
        fitSystemWindow = false,
        statusBarColor = R.color.colors_ffffffff,
        navigationBarColor = R.color.colors_ffffffff,
        statusBarDarkFont = true,
        navigationBarDarkFont = true
    )

    override fun getLayoutId(): Int = R.layout.activity_mine_manage_relative

    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView)
            .apply {
                fitsSystemWindows = true
            }
        initData()
        initListener()
    }

    private fun initData() {
        // A missing extra counts as positive mode. Any value other than 1 gets the second title.
        val type = intent.getIntExtra(MANAGE_TYPE, MANAGE_TYPE_POSITIVE)
        findViewById<TextView>(R.id.tvTitle)
                .text = if (type == MANAGE_TYPE_POSITIVE) "添加我要监管亲友" else "添加监管我的亲友"
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack)
                .setOnClickListener {
                    finish()
                }
        findViewById<TextView>(R.id.tvBtnAdd)
                .setOnClickListener {
                    // A tap flagged by Utils.isFastClick is ignored, so a quick double tap does
                    // not open two dialogs or flip status twice.
                    if (Utils.isFastClick()) {
                        return@setOnClickListener
                    }
                    showDialog()
                }
    }

    private fun showDialog() {
        NormalStatusDialog.newInstance(status, if (status) "绑定成功" else "绑定失败")
                .show(supportFragmentManager)
        // Alternates between success and failure on each click
        status = !status
    }

}
