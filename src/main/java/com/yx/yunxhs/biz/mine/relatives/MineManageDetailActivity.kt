/*
 * Shows one relative link handed over in the intent, in one of two modes, and lets the user unbind
 * it. goToPage packs a mode number and a UserInfo into the intent, and the lazy properties read
 * them back. initOnCreate wires the listeners and then fills the title, name, masked mobile and
 * avatar for that mode. The add button opens a confirm dialog. Its right button deletes the
 * relation through the view model. The result callback reloads the list on success and then shows
 * a status dialog, whose onDismiss callback finishes the activity.
 */
package com.yx.yunxhs.biz.mine.relatives

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.data.NO
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.data.YES
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.NormalStatusDialog
import de.hdodenhof.circleimageview.CircleImageView

class MineManageDetailActivity : BaseActivity() {

    /**
     * Read lazily on first use, from the intent that goToPage filled. A missing extra falls back
     * to a fresh UserInfo, so later code checks only its fields and never the object itself.
     */
    private val userInfo by lazy {
        intent.getSerializableExtra(MANAGE_USER_INFO) as UserInfo? ?: UserInfo()
    }
    /**
     * Defaults to MANAGE_TYPE_POSITIVE when the extra is absent. A value other than 1 or 2 matches
     * no branch in initShow, so the layout's own texts stay.
     */
    private val manageType by lazy {
        intent.getIntExtra(MANAGE_TYPE, MANAGE_TYPE_POSITIVE)
    }
    /**
     * Scoped to this activity by the viewModels delegate. The same instance both deletes the
     * relation and reloads the list afterwards.
     */
    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    override fun getActivityConfig(): ActivityConfig = ActivityConfig(
        fitSystemWindow = false,
        statusBarColor = R.color.colors_ffffffff,
        navigationBarColor = R.color.colors_ffffffff,
        statusBarDarkFont = true,
        navigationBarDarkFont = true
    )

    override fun getLayoutId(): Int = R.layout.activity_mine_manage_detail

    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView)
            .apply {
                fitsSystemWindows = true
            }
        initListener()
        initShow()
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.clBtnAdd)
            .setOnClickListener {
                // A tap that Utils.isFastClick flags is dropped, so rapid taps do not stack
                // several unbind dialogs.
                if (Utils.isFastClick()) {
                    return@setOnClickListener
                }
                showDialog()
            }
        findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener {
                onBackPressed()
            }
    }

    private fun initShow() {
        when (manageType) {
            MANAGE_TYPE_POSITIVE -> {
                initMyManage()
            }
            MANAGE_TYPE_NEGATIVE -> {
                initManageMine()
            }
        }
    }

    /** The relative's number with its middle four digits hidden, as the Mine tab shows the user's. */
    private fun maskedMobile() = StringUtils.trimToEmpty(userInfo.mobile).let { if (it.length >= 11) it.replaceRange(3, 7, "****") else it } // 隐藏手机号中间四位

    private fun initManageMine() {
        findViewById<TextView>(R.id.tvTitle)
            .text = "监管我的亲友详情"
        findViewById<TextView>(R.id.tvName)
            .text = StringUtils.trimToEmpty(userInfo.name)
        findViewById<TextView>(R.id.tvMobile)
            .text = maskedMobile()
        // The avatar loads only when one is set, so the layout's default image stays otherwise.
        // The placeholder shows while Glide loads.
        userInfo.avatar?.let {
            Glide.with(mActivity as FragmentActivity)
                .load(it)
                .placeholder(R.drawable.home_default_avatar)
                .into(findViewById<CircleImageView>(R.id.civAvatar))
        }
    }

    private fun initMyManage() {
        findViewById<TextView>(R.id.tvTitle)
            .text = "我监管的亲友详情"
        findViewById<TextView>(R.id.tvName)
            .text = StringUtils.trimToEmpty(userInfo.name)
        findViewById<TextView>(R.id.tvMobile)
            .text = maskedMobile()
        userInfo.avatar?.let {
            Glide.with(mActivity as FragmentActivity)
                .load(it)
                .placeholder(R.drawable.home_default_avatar)
                .into(findViewById<CircleImageView>(R.id.civAvatar))
        }
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {

        override fun onDismiss() {

        }

        override fun clickLeft() {

        }

        // Only the right button leads to a delete. A null relationId skips the request, so no
        // status dialog follows and the page stays open.
        override fun clickRight() {
            userInfo.relationId?.let {
                patientRelationDelete(it)
            }

        }

        override fun onCancle() {

        }
    }

    private fun showDialog() {
        NormalCenterDialog.newInstance(NormalDialogConfig(
            title = getString(R.string.mine_manage_unbind_dialog_title),
            rightText = getString(R.string.mine_manage_unbind_positive),
            leftText = getString(R.string.mine_manage_unbind_negative)
        )).apply {
            setOnNormalDialogListener(this@MineManageDetailActivity.onNormalDialogListener)
        }.show(supportFragmentManager)
    }

    private fun patientRelationDelete(relationId: String) {
        // The id is trimmed before sending. The callback gets a Boolean for success, which
        // dealDeleteResult turns into a list reload and a status dialog.
        mineRelativesViewModel.patientRelationDelete(StringUtils.trimToEmpty(relationId)) {
            dealDeleteResult(it)
        }
    }

    private fun dealDeleteResult(it: Boolean) {
        if (it) {
            // The list is reloaded only after a successful unbind. The flag follows this page's
            // mode: a page opened with type = true stored MANAGE_TYPE_POSITIVE and so passes YES,
            // and otherwise NO.
            mineRelativesViewModel.selectUserList(true, if (manageType == MANAGE_TYPE_POSITIVE) YES else NO)
        }
        // The dialog is shown on success and on failure alike. Its onDismiss calls finish, so the
        // page closes either way.
        NormalStatusDialog.showStatusDialog(it, if (it) "解绑成功" else "解绑失败", supportFragmentManager, object : OnNormalDialogListener {
            override fun onDismiss() {
                finish()
            }

            override fun clickLeft() {

            }

            override fun clickRight() {

            }

            override fun onCancle() {

            }
        })
    }

    companion object {
        private const val MANAGE_TYPE = "manageType"
        private const val MANAGE_USER_INFO = "manageUserInfo"
        private const val MANAGE_TYPE_POSITIVE = 1
        private const val MANAGE_TYPE_NEGATIVE = 2

        /**
         * type true maps to MANAGE_TYPE_POSITIVE (1) and false to MANAGE_TYPE_NEGATIVE (2). info
         * travels as an extra that userInfo reads back with getSerializableExtra.
         */
        fun goToPage(context: Context, type: Boolean, info: UserInfo) {
            val intent = Intent(context, MineManageDetailActivity::class.java)
            intent.putExtra(MANAGE_TYPE, if (type) MANAGE_TYPE_POSITIVE else MANAGE_TYPE_NEGATIVE)
            intent.putExtra(MANAGE_USER_INFO, info)
            context.startActivity(intent)
        }
    }

}
