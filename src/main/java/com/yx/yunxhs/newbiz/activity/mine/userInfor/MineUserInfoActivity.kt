/*
 * Shows and edits the signed-in user's profile by observing homeViewModel.nowUser and copying each
 * field into the row widgets. Every edit builds a fresh UserInfo that carries only the changed
 * field and sends it to upsertUserInfo. Its completion calls selectUserInfo, so nowUser emits
 * again and the rows refresh through the same observer, which also hides any loading dialog an
 * edit opened. Height edits come back through this activity's clickRight, weight uses a lazily
 * built number picker, sex and avatar use bottom sheets, and the name is saved whenever the soft
 * keyboard closes.
 */
package com.yx.yunxhs.newbiz.activity.mine.userInfor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem
import com.veltatix.xlib.widgets.dialog.bottom.NormalBottomSheetDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.biz.mine.qrcode.MineQrcodeActivity
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.utils.GlideEngine
import com.yx.yunxhs.common.widgets.dialog.DialogNumberSelectCallback
import com.yx.yunxhs.common.widgets.dialog.NormalBottomNumberSelectDialog
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import com.yx.yunxhs.newbiz.activity.mine.MineNewUserIDVerifyActivity
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import com.yx.yunxhs.newbiz.utils.KeyboardChangeListener
import kotlinx.android.synthetic.main.activity_mine_user_info.*
import java.io.File
import java.util.Calendar

/**
 * Implements OnNormalContentDialogListener so the height RulerIntDialog can hand its confirmed
 * value back through clickRight rather than through a callback of its own.
 */
class MineUserInfoActivity : BaseActivity(), OnNormalContentDialogListener {

    /**
     * Created through viewModels(), so it lives as long as this activity's ViewModel scope and
     * every listener below reads and writes the same nowUser stream.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_user_info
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

    override fun initOnCreate() {
        // Makes the root view take padding for the system bars, so content does not sit under
        // them.
        rootView.fitsSystemWindows = true
        initObserver()
        initListener()
    }


    /**
     * Last idVerifyState seen by the observer; it stays null until the first emission, and the
     * verify click handler reads it to refuse a second verification when it is 1.
     */
    var idCardState:Int?=null
    /**
     * Trimmed name from the latest emission; an empty string until then.
     */
    var name:String=""
    /**
     * 1已认证，2认证失败
     */
    private fun initObserver() {
        // Runs on every emission, including those caused by selectUserInfo after an update, which
        // is why it hides the loading dialog first; a null user leaves all rows as they were.
        homeViewModel.nowUser.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(userInfo: UserInfo?) {
                LogUtils.i(">>>>>>>>刷新数据")
                YshLoadingManager.hideDialog(getMActivity())
                if (userInfo == null) {
                    return
                }
                name = StringUtils.trimToEmpty(userInfo.name)
                val mobile = StringUtils.trimToEmpty(userInfo.mobile)
                val avatar = StringUtils.trimToEmpty(userInfo.avatar)
                val sex = userInfo.sex
                val birthday = userInfo.birthday
                val height = StringUtils.trimToEmpty(userInfo.height)
                val weight = StringUtils.trimToEmpty(userInfo.weight)
                idCardState = userInfo.idVerifyState
                // Any state other than 1 or 2, null included, falls to the unverified label.
                when (idCardState) {
                    1 -> {
                        muiiIdVerify.setRightContent("已认证")
                    }
                    2 -> {
                        muiiIdVerify.setRightContent("认证失败")
                    }
                    else -> {
                        muiiIdVerify.setRightContent("未认证")
                    }
                }
                muiiMobile.setRightContent(mobile)
                etName.setText(name)
                // The four address parts are joined with no separator between them.
                muiiMyAddress.setText(userInfo.province+userInfo.city+userInfo.county+userInfo.address)
                // Stored sex 0 shows male and 1 shows female; any other value leaves the row's
                // previous text in place. The sex dialog writes only 0 or 1.
                when (sex) {
                    0 -> {
                        muiiSex.setRightContent("男")
                    }
                    1 -> {
                        muiiSex.setRightContent("女")
                    }
                }
                if (birthday != null) {
                    muiiBirthday.setRightContent(birthday)
                }
                // The unit is appended even when the value is empty, so an empty height shows just
                // "cm".
                muiiHeight.setRightContent(height + "cm")
                muiiBodyWeight.setRightContent(weight + "kg")
                // This row always shows the same fixed label, whatever the user data holds.
                muiiSystemMode.setRightContent("专业版")
                muiiAvatar.setAvatar(avatar)
            }
        })

    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        muiiMobile.setOnClickListener {
            ToastNewUtils.showToast("手机号不可切换")
        }
        muiiIdVerify.setOnClickListener {
            // For state 1 the repeat-verification toast is shown whatever wxOk is; otherwise wxOk
            // true opens the verification page and false shows the 24-hour toast.
            homeViewModel.verifyCheck {wxOk->
                when(idCardState){
                    1->{
                        ToastNewUtils.showToast("不可重复实名认证")

                    }else->{
                if(wxOk){
                    MineNewUserIDVerifyActivity.goToPage(this@MineUserInfoActivity)
                }else{
                    ToastNewUtils.showToast("今日实名认证失败，24 小时内不可再次认证")
                }
            }
            }
            }
        }
        muiiMyQrcode.setOnClickListener {
            MineQrcodeActivity.goToPage(this)
        }
        muiiAvatar.setOnClickListener {
            showAvatarDialog()
        }
        muiiSex.setOnClickListener {

            showSexSelectDialog()
        }
        muiiHeight.setOnClickListener {
            // The value picked here is not applied by this block; it arrives as a string in
            // clickRight because the activity is set as the dialog listener.
            val dialog = RulerIntDialog.newInstance(
                NormalTwoLineDialogConfig(
                    title = "当前身高",
                    content = "", leftText = "取消", rightText = "确定"
                ),
                170f, "cm", 230f, 0f
            )
            dialog.setOnNormalDialogListener(this@MineUserInfoActivity)
            dialog.show(supportFragmentManager)
        }
        muiiBodyWeight.setOnClickListener {
            // The same lazily built dialog instance is shown on every tap, so its callback is
            // registered only once.
            weightDialog.show(supportFragmentManager)
        }
        muiiBirthday.setOnClickListener {
            // Today's year, month and day are set again; set with three fields keeps the current
            // time of day. This becomes the upper bound so future dates cannot be chosen, and the
            // null start leaves no lower bound set here.
            val endDate = Calendar.getInstance()
            endDate.set(endDate[Calendar.YEAR], endDate[Calendar.MONTH], endDate[Calendar.DAY_OF_MONTH])
            val pvTime = TimePickerBuilder(
                this@MineUserInfoActivity, OnTimeSelectListener { date, v ->//选中事件回调
                    try {
                        val userInfo = UserInfo()
                        // The picked Date is passed as epoch milliseconds; the stored text format
                        // is whatever TimeUtil.getCurTimeByYYYYMM produces.
                        userInfo.birthday = TimeUtil.getCurTimeByYYYYMM(date.time)
                        // The loading dialog uses the application context; it is hidden by the
                        // observer once selectUserInfo brings a new emission.
                        YshLoadingManager.showDialog(AppApplication.context)
                        homeViewModel.upsertUserInfo(
                            userInfo
                        ) {
                            ToastNewUtils.showToast("生日更新成功")
                            homeViewModel.selectUserInfo()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            )
            pvTime.setTitleText("选择生日")
            pvTime.setSubmitColor(Color.parseColor("#FA6521"))
            pvTime.setCancelColor(Color.parseColor("#FA6521"))
            pvTime.setTitleColor(resources.getColor(R.color.color_151515))
            pvTime.setTitleSize(16)
            pvTime.setLineSpacingMultiplier(2.4.toFloat())
            // Shows only the year, month and day wheels, hiding hour, minute and second.
            pvTime.setType(booleanArrayOf(true,true,true, false,false,false)).setRangDate(null, endDate)
            // Attaches the picker inside this activity's content view.
            pvTime.setDecorView(window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
            pvTime.build().show()
        }
        muiiMyAddress.setOnClickListener {
            startActivity(Intent(this@MineUserInfoActivity,AddressActivity::class.java))
        }
        // Every time the keyboard closes, the trimmed text is checked and sent, even when it
        // equals the saved name; a blank entry only shows a toast and nothing is sent.
        KeyboardChangeListener.create(this)
            .setKeyboardListener { isShow, keyboardHeight ->
                LogUtils.i("isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                if (!isShow) {
                    val edt = etName.text.toString()
                    if (StringUtils.isInvalid(edt.trim())) {
                        ToastNewUtils.showToast("姓名不能为空")
                    } else {
                        val userInfo = UserInfo()
                        userInfo.name = etName.text.toString().trim()
                        YshLoadingManager.showDialog(AppApplication.context)
                        homeViewModel.upsertUserInfo(
                            userInfo
                        ) {
                            ToastNewUtils.showToast("姓名更新成功")
                            homeViewModel.selectUserInfo()
                        }
                    }
                }
            }
    }


    /**
     * Built on first use. valueSelect receives an Int and stores its decimal string, so picking 70
     * sends weight "70"; completion refreshes through selectUserInfo and the observer hides the
     * loading dialog.
     */
    private val weightDialog by lazy {
        NormalBottomNumberSelectDialog.newInstance(0f, 200f, 65f, "kg").apply {
            setDialogNumberSelectCallback(object: DialogNumberSelectCallback {
                override fun valueSelect(v: Int) {
                    YshLoadingManager.showDialog(getMActivity())
                    val userInfo = UserInfo()
                    userInfo.weight = v.toString()
                    homeViewModel.upsertUserInfo(userInfo) {
                        homeViewModel.selectUserInfo()
                    }
                }

            })
        }
    }
    /**
     * Same pattern as weightDialog, storing the chosen Int as the height string with the cm unit.
     */
    private val heightDialog by lazy {
        NormalBottomNumberSelectDialog.newInstance(0f, 230f, 165f, "cm").apply {
            setDialogNumberSelectCallback(object: DialogNumberSelectCallback {
                override fun valueSelect(v: Int) {
                    YshLoadingManager.showDialog(getMActivity())
                    val userInfo = UserInfo()
                    userInfo.height = v.toString()
                    homeViewModel.upsertUserInfo(userInfo) {
                        homeViewModel.selectUserInfo()
                    }
                }

            })
        }
    }

    /**
     * Item ids 1 and 2 are matched in showAvatarDialog to camera and gallery, so changing an id
     * here means changing that when as well.
     */
    private val tvAvatarDatas by lazy {
        val res = arrayListOf<DialogTextItem>()
        res.add(DialogTextItem("拍照", 1))
        res.add(DialogTextItem("相册", 2))
        res
    }

    private fun showAvatarDialog() {
        val dialog = NormalBottomSheetDialog.newInstance(tvAvatarDatas)
        dialog.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onNegative() {}
            override fun onPositive(t: DialogTextItem?) {
                // A confirm with no item selected does nothing.
                if (t == null) {
                    return
                }
                // Ids other than 1 and 2 open nothing.
                when (t.itemId) {
                    1 -> openCamera()
                    2 -> openGallery()
                }
            }
        })
        dialog.show(supportFragmentManager, "showAvatarDialog")
    }

    /**
     * Item ids 1 and 2 are turned into the stored sex values 0 and 1 by showSexSelectDialog, the
     * same mapping the observer uses to show the label.
     */
    private val tvSexDatas by lazy {
        arrayListOf<DialogTextItem>().apply {
            add(DialogTextItem("男", 1))
            add(DialogTextItem("女", 2))
        }
    }

    private fun showSexSelectDialog() {
        val dialog = NormalBottomSheetDialog.newInstance(tvSexDatas)
        dialog.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onNegative() {}
            override fun onPositive(t: DialogTextItem?) {
                YshLoadingManager.showDialog(AppApplication.context)
                if (t == null) {
                    return
                }
                val userInfo = UserInfo()
                // Any id other than 1 is stored as 1.
                if (t.itemId == 1) {
                    userInfo.sex = 0
                } else {
                    userInfo.sex = 1
                }
                homeViewModel.upsertUserInfo(
                    userInfo
                ) {
                    homeViewModel.selectUserInfo()
                }
            }
        })
        dialog.show(supportFragmentManager, "showSexSelectDialog")
    }

    /**
     * Picks one image from the gallery. The first result's trimmed compressPath is sent as the
     * avatar, and the row then shows whatever avatar selectUserInfo returns through the observer.
     */
    private fun openGallery() {
        PictureSelector.create(this@MineUserInfoActivity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .isCompress(true)// 是否压缩
            .compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    try {
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        // An empty result list returns before any update is sent.
                        if (result.isEmpty()) {
                            return
                        }
                        val compressImagePath = result[0]?.compressPath?.trim()
                        val imgFile = File(compressImagePath)
                        val userInfo = UserInfo()
                        userInfo.avatar = result[0]?.compressPath?.trim()
                        homeViewModel.upsertUserInfo(userInfo){
                            LogUtils.i("上传头像成功")
                            homeViewModel.selectUserInfo()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    println("PictureSelector onCancel")
                }
            })
    }

    /**
     * Same result handling as openGallery, with the image taken by the camera; both copies must be
     * kept in step when the upload flow changes.
     */
    private fun openCamera() {
        PictureSelector.create(this@MineUserInfoActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true)// 是否压缩
            .compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    try {
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        // An empty result list returns before any update is sent.
                        if (result.isEmpty()) {
                            return
                        }
                        val compressImagePath = result[0]?.compressPath?.trim()
                        val imgFile = File(compressImagePath)
                        val userInfo = UserInfo()
                        userInfo.avatar = result[0]?.compressPath?.trim()
                        homeViewModel.upsertUserInfo(userInfo){
                            LogUtils.i("上传头像成功")
                            homeViewModel.selectUserInfo()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    println("PictureSelector onCancel")
                }
            })
    }

    /**
     * Cancel, dismiss and the left button of the height dialog change nothing.
     */
    override fun onCancle() {
    }

    override fun onDismiss() {

    }

    override fun clickRight(content: String) {
        val userInfo = UserInfo()
        // The ruler text is parsed as a float and truncated toward zero, so "172.6" is stored as
        // "172"; text that is not a number throws NumberFormatException from toFloat, which is not
        // caught here.
        userInfo.height = content.toFloat().toInt().toString()
        homeViewModel.upsertUserInfo(userInfo) {
            homeViewModel.selectUserInfo()
        }
    }

    override fun clickLeft() {
    }

    companion object{
        /**
         * Passes no extras; the page takes all of its data from homeViewModel.nowUser.
         */
        fun goToPage(context: Context){
            context.startActivity(Intent(context,MineUserInfoActivity::class.java))
        }
    }
}
