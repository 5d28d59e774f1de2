/*
 * Shows the user's profile fields and lets each one be edited in place. Every edit builds a new
 * UserInfo holding only the changed field, shows the loading dialog and calls
 * HomeViewModel.upsertUserInfo. The completion lambda of that call then calls selectUserInfo. The
 * single observer on homeViewModel.nowUser hides the loading dialog and rewrites every row from
 * the emitted user, and it is the only code in this class that sets the rows' contents. Avatar
 * changes take another path: PictureSelector returns the image, FileViewModel uploads it and then
 * passes the upload result to upsertUserAvatar.
 */
package com.yx.yunxhs.biz.mine.userinfo

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastUtils
import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem
import com.veltatix.xlib.widgets.dialog.bottom.NormalBottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.FileViewModel
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.qrcode.MineQrcodeActivity
import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.common.utils.GlideEngine
import com.yx.yunxhs.common.widgets.dialog.DialogNumberSelectCallback
import com.yx.yunxhs.common.widgets.dialog.NormalBottomNumberSelectDialog
import com.yx.yunxhs.common.widgets.dialog.OnEdittextInputListener
import com.yx.yunxhs.common.widgets.mine.MineUserInfoAvatarItem
import com.yx.yunxhs.common.widgets.mine.MineUserInfoInputItem
import com.yx.yunxhs.common.widgets.mine.MineUserInfoItem
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import java.util.Date

/**
 * 用户信息编辑
 */
class MineUserInfoActivity : BaseActivity() {

    /**
     * Supplies nowUser for the observer and upsertUserInfo/selectUserInfo for every field edit
     * except the avatar.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Used only by the two image pickers, to upload the picked image and then save it as the
     * avatar.
     */
    private val fileViewModel: FileViewModel by viewModels()

    // 体重选择列表
    private val weightDialog: NormalBottomNumberSelectDialog by lazy {
        // Built on first tap through by lazy, so later taps show the same dialog instance with its
        // callback already attached.
        NormalBottomNumberSelectDialog.newInstance(0f, 200f, 65f, "kg").apply {
            setDialogNumberSelectCallback(object : DialogNumberSelectCallback {
                override fun valueSelect(value: Int) {
                    // This callback never hides the loading dialog itself; the nowUser observer
                    // hides it on its next emission.
                    YshLoadingManager.showDialog(getMActivity())
                    val userInfo = UserInfo().apply {
                        // The selected Int is stored as its decimal string, e.g. 70 becomes "70",
                        // and the observer later shows it as "70kg".
                        weight = value.toString()
                    }
                    // Calls selectUserInfo once the upsert completes, so the observer receives
                    // fresh data.
                    homeViewModel.upsertUserInfo(userInfo) {
                        homeViewModel.selectUserInfo()
                    }
                }
            })
        }
    }

    // 身高选择列表
    private val heightDialog: NormalBottomNumberSelectDialog by lazy {
        // Works the same way as weightDialog; a selected 172 is stored as "172" and shown as
        // "172cm".
        NormalBottomNumberSelectDialog.newInstance(0f, 230f, 165f, "cm").apply {
            setDialogNumberSelectCallback(object : DialogNumberSelectCallback {
                override fun valueSelect(value: Int) {
                    YshLoadingManager.showDialog(getMActivity())
                    val userInfo = UserInfo().apply {
                        height = value.toString()
                    }
                    homeViewModel.upsertUserInfo(userInfo) {
                        homeViewModel.selectUserInfo()
                    }
                }
            })
        }
    }

    /**
     * The item ids 1 and 2 are what showAvatarDialog matches on to choose the camera or the
     * gallery.
     */
    private val tvAvatarDatas: ArrayList<DialogTextItem> by lazy {
        ArrayList<DialogTextItem>().apply {
            add(DialogTextItem("拍照", 1))
            add(DialogTextItem("相册", 2))
        }
    }

    /**
     * Built lazily because the builder needs the activity from getMActivity. setType enables only
     * the first three columns, which in this picker library are year, month and day, so only a
     * date is picked.
     */
    private val pvTime: TimePickerView by lazy {
        TimePickerBuilder(getMActivity(), object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // If date is null, the !! below throws; the catch prints the stack trace, and no
                // upsert or loading dialog follows.
                try {
                    // 修改时间
                    val userInfo = UserInfo().apply {
                        // Stored as the epoch millisecond count written as a decimal string; the
                        // observer converts it back for display with TimeUtil.getYYYYMMDDByDate.
                        birthdate = date!!.time.toString()
                    }
                    YshLoadingManager.showDialog(getMActivity())
                    homeViewModel.upsertUserInfo(userInfo) {
                        YshLoadingManager.hideDialog(getMActivity())
                        ToastUtils.showToast("生日更新成功")
                        homeViewModel.selectUserInfo()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
    }

    // 性别
    private val tvSexDatas: ArrayList<DialogTextItem> by lazy {
        // Ids 1 and 2 are mapped to "M" and "F" in showSexSelectDialog.
        ArrayList<DialogTextItem>().apply {
            add(DialogTextItem("男", 1))
            add(DialogTextItem("女", 2))
        }
    }

    public override fun getActivityConfig(): ActivityConfig = ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)

    override fun getLayoutId(): Int = R.layout.activity_mine_user_info

    /**
     * Sets fitsSystemWindows on the root view. It then wires the observer and the click listeners.
     */
    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).fitsSystemWindows = true

        initObserver()
        initListener()
    }

    private fun initObserver() {
        // Bound to this activity's lifecycle, so rows are only rewritten while the activity is
        // observing.
        homeViewModel.nowUser.observe(this) {
            // Hides the loading dialog before the null check, so a null emission still closes the
            // loading dialog shown by any edit.
            YshLoadingManager.hideDialog(getMActivity())
            if (it == null) return@observe

            val userName = StringUtils.trimToEmpty(it.userName)
            val userMobile = StringUtils.trimToEmpty(it.mobile)
            val userAvatar = StringUtils.trimToEmpty(it.avatar)
            val userSex = StringUtils.trimToEmpty(it.sex)
            // Every value goes through StringUtils.trimToEmpty before it is shown. A blank height
            // or weight still gets its unit suffix, so the row reads just "cm" or "kg".
            val userBirthDate = StringUtils.trimToEmpty(TimeUtil.getYYYYMMDDByDate(it.birthdate))
            val userHeight = StringUtils.trimToEmpty(it.height)
            val userWeight = StringUtils.trimToEmpty(it.weight)
            val idCard = StringUtils.trimToEmpty(it.idCard)

            // 手机号
            findViewById<MineUserInfoItem>(R.id.muiiMobile).setRightContent(userMobile)

            // 姓名
            findViewById<MineUserInfoInputItem>(R.id.muiiName).setRightContent(userName)

            // 性别
            findViewById<MineUserInfoItem>(R.id.muiiSex).setRightContent(AppConstantData.getSexFriendlyShow(userSex))

            // 生日
            findViewById<MineUserInfoItem>(R.id.muiiBirthday).setRightContent(userBirthDate)

            // 身高
            findViewById<MineUserInfoItem>(R.id.muiiHeight).setRightContent("${userHeight}cm")

            // 体重
            findViewById<MineUserInfoItem>(R.id.muiiBodyWeight).setRightContent("${userWeight}kg")

            // 身份证
            findViewById<MineUserInfoItem>(R.id.muiiIdVerify).setRightContent(idCard)

            // 系统模式
            findViewById<MineUserInfoItem>(R.id.muiiSystemMode).setRightContent("专业版")

            // 头像
            findViewById<MineUserInfoAvatarItem>(R.id.muiiAvatar).setAvatar(userAvatar)
        }

    }

    /**
     * Every row except the mobile row gets an action here. The name row saves through its input
     * listener rather than a click.
     */
    private fun initListener() {
        // 返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // 手机号
        findViewById<MineUserInfoItem>(R.id.muiiMobile).setOnClickListener {
            // The mobile row shows a toast and does nothing else.
            ToastUtils.showToast("手机号不可切换")
        }

        // 身份认证
        findViewById<MineUserInfoItem>(R.id.muiiIdVerify).setOnClickListener {
            MineUserIDVerifyActivity.goToPage(this)
        }

        // 我的二维码
        findViewById<MineUserInfoItem>(R.id.muiiMyQrcode).setOnClickListener {
            MineQrcodeActivity.goToPage(this)
        }

        // 头像
        findViewById<MineUserInfoAvatarItem>(R.id.muiiAvatar).setOnClickListener {
            showAvatarDialog()
        }

        // 选择性别
        findViewById<MineUserInfoItem>(R.id.muiiSex).setOnClickListener {
            showSexSelectDialog()
        }

        // 选择身高
        findViewById<MineUserInfoItem>(R.id.muiiHeight).setOnClickListener {
            heightDialog.show(supportFragmentManager)
        }

        // 选择体重
        findViewById<MineUserInfoItem>(R.id.muiiBodyWeight).setOnClickListener {
            weightDialog.show(supportFragmentManager)
        }

        // 生日
        findViewById<MineUserInfoItem>(R.id.muiiBirthday).setOnClickListener {
            // Reuses the lazily built picker each time.
            pvTime.show()
        }

        // 姓名
        findViewById<MineUserInfoInputItem>(R.id.muiiName).setOnInputListener(object : OnEdittextInputListener {
            override fun valueChange(value: String) {
                // Input that StringUtils.isInvalid rejects only raises a toast; nothing is sent
                // and no loading dialog appears.
                if (StringUtils.isInvalid(value)) {
                    ToastUtils.showToast("姓名不能为空")
                    return
                }
                val userInfo = UserInfo().apply {
                    userName = value
                }
                YshLoadingManager.showDialog(getMActivity())
                // Unlike the number and sex dialogs, this flow hides the loading dialog and shows
                // a success toast in the completion lambda before calling selectUserInfo.
                homeViewModel.upsertUserInfo(userInfo) {
                    YshLoadingManager.hideDialog(getMActivity())
                    ToastUtils.showToast("姓名更新成功")
                    homeViewModel.selectUserInfo()
                }
            }
        })

    }

    /**
     * 显示头像来源选择
     */
    private fun showAvatarDialog() {
        // A new sheet is created on every tap, while the item list is the shared lazy
        // tvAvatarDatas.
        val dialog = NormalBottomSheetDialog.newInstance(tvAvatarDatas)
        dialog.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onPositive(item: DialogTextItem?) {
                // A null item or an id other than 1 or 2 does nothing.
                if (item == null) return
                when (item.itemId) {
                    1 -> {
                        openCamera()
                    }

                    2 -> {
                        openGallery()
                    }
                }
            }

            override fun onNegative() {
            }
        })
        // The tag identifies this sheet in supportFragmentManager.
        dialog.show(supportFragmentManager, "showAvatarDialog")
    }

    /**
     * 显示性别选择
     */
    private fun showSexSelectDialog() {
        val dialog = NormalBottomSheetDialog.newInstance(tvSexDatas)
        dialog.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onPositive(item: DialogTextItem?) {
                // The loading dialog is shown before the null check, and the nowUser observer is
                // what hides it.
                YshLoadingManager.showDialog(getMActivity())
                if (item == null) return
                val userInfo = UserInfo().apply {
                    // Any itemId other than 1 is stored as "F".
                    sex = if (item.itemId == 1) "M" else "F"
                }
                homeViewModel.upsertUserInfo(userInfo) {
                    homeViewModel.selectUserInfo()
                }
            }

            override fun onNegative() {
            }
        })
        dialog.show(supportFragmentManager, "showSexSelectDialog")
    }

    /**
     * 打开相册
     */
    private fun openGallery() {
        // Opens the image gallery limited to one image. With compression on, images under 300 KB
        // are left as they are, and alpha is not kept during compression.
        PictureSelector.create(this@MineUserInfoActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .isCompress(true)
            .compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    try {
                        val selectFileBeens = result
                        // Logs the picker result as JSON to standard output.
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        // An empty result returns early, so no upload starts.
                        if (selectFileBeens.isEmpty()) return

                        // The whole result list goes to uploadAttachmentPhone, and its callback
                        // result goes straight to upsertUserAvatar. Any exception thrown while
                        // this is set up is caught and printed.
                        fileViewModel.uploadAttachmentPhone(selectFileBeens) {
                            fileViewModel.upsertUserAvatar(it)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    println("PictureSelector onCancel")
                }
            })
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        // Same settings as openGallery, except that the camera is opened and no maxSelectNum is
        // set.
        PictureSelector.create(this@MineUserInfoActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)
            .compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Handles the result exactly as openGallery does: log it, return on empty, then
                // upload and save the avatar.
                override fun onResult(result: MutableList<LocalMedia>) {
                    try {
                        val selectFileBeens = result
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        if (selectFileBeens.isEmpty()) return

                        fileViewModel.uploadAttachmentPhone(selectFileBeens) {
                            fileViewModel.upsertUserAvatar(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    println("PictureSelector onCancel")
                }
            })
    }

    companion object {
        /**
         * Starts this activity with a plain Intent and no extras. The page loads nothing from the
         * Intent; everything it shows comes from nowUser.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, MineUserInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

}
