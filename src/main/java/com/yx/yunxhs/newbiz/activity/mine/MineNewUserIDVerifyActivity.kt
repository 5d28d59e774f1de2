/*
 * Real-name verification screen: the user enters a name and ID card number, which are checked
 * locally and then sent through LoginViewModel. Tapping either image view opens a bottom sheet
 * offering camera or album, and the first picture returned is loaded into that view with Glide. On
 * submit, a blank field, a name outside the allowed pattern or an ID failing JudgeIdCard stops the
 * flow with a toast. Otherwise verify runs, then selectUserInfo, and the screen closes only after
 * both callbacks have run.
 */
package com.yx.yunxhs.newbiz.activity.mine

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem
import com.veltatix.xlib.widgets.dialog.bottom.NormalBottomSheetDialog
import com.blankj.utilcode.util.RegexUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.biz.mine.data.UserIdVerifyReq
import com.yx.yunxhs.common.utils.GlideEngine
import com.yx.yunxhs.utils.JudgeIdCard

/**
 * 实名认证
 */
class MineNewUserIDVerifyActivity : BaseActivity() {
    /**
     * Activity-scoped model that sends the verify request and then refreshes user info.
     */
    internal val loginViewModel by viewModels<LoginViewModel>()

    /**
     * The numeric ids 1 and 2 are what onPositive matches to choose camera or album.
     */
    private val tvAvatarDatas by lazy {
        ArrayList<DialogTextItem>().apply {
            add(DialogTextItem("拍照", 1))
            add(DialogTextItem("相册", 2))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_idverify
    }

    override fun initOnCreate() {

        findViewById<TextView>(R.id.tvTitle).text = "实名认证"
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivUp).setOnClickListener {
            showAvatarDialog(findViewById(R.id.ivUp))
        }
        findViewById<ImageView>(R.id.ivDown).setOnClickListener {
            showAvatarDialog(findViewById(R.id.ivDown))
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {

            // A null from checkBlank ends the click handler here, so the format check below only
            // sees non-null values.
            val name = checkBlank(findViewById<EditText>(R.id.etName), "真实姓名不能为空") ?: return@setOnClickListener
            val idCard = checkBlank(findViewById<EditText>(R.id.etIdCard), "身份证不能为空") ?: return@setOnClickListener

            // The name must be at least two characters, must start and end with a CJK ideograph,
            // and may contain only ideographs, '·' or '|' in between; for example, a single
            // character fails because the pattern needs two.
            if (!RegexUtils.isMatch("^[\\u4E00-\\u9FA5][\\u4E00-\\u9FA5|·]*[\\u4E00-\\u9FA5]$", name) || !JudgeIdCard.isShenFen(idCard)) {
                ToastNewUtils.showToast("身份证或名称格式不正确")
                return@setOnClickListener
            }
            loginViewModel.verify(UserIdVerifyReq().apply {
                this.idCard = idCard
                this.name = name
            }) {
                loginViewModel.selectUserInfo {
                    finish()
                }
            }

        }

    }

    private fun showAvatarDialog(image: ImageView) {
        // A new sheet is built on each tap, and the tapped view is captured so the picked photo
        // lands in that view.
        val fragment: NormalBottomSheetDialog = NormalBottomSheetDialog.newInstance(tvAvatarDatas)
        fragment.setOnConfirmClickListener(object : OnDialogClickListener {
            override fun onPositive(result: DialogTextItem?) {
                if (result == null) {
                    return
                }
                // Ids other than 1 and 2 do nothing.
                when (result.itemId) {
                    1 -> {
                        openCamera(image)
                    }
                    2 -> {
                        openGallery(image)
                    }
                }
            }

            // Dismissing the sheet leaves the image view unchanged.
            override fun onNegative() {
            }
        })
        fragment.show(supportFragmentManager, "showAvatarDialog")
    }

    private fun openCamera(image: ImageView) {
        // Captures one photo with the camera and requests compression; the result callback loads
        // it into the given view.
        PictureSelector.create(this) //拍照
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isCompress(true).compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    try {
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        // An empty result returns without changing the view.
                        if (result.isEmpty()) {
                            return
                        }
                        val media = result.get(0)
                        val url = StringUtils.trimToEmpty(media?.compressPath)
                        Glide.with(this@MineNewUserIDVerifyActivity).load(url!!).into(image)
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
     * Same flow as openCamera, but the image is picked from the album and maxSelectNum(1) limits
     * the pick to one image.
     */
    private fun openGallery(image: ImageView) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine()).maxSelectNum(1).isCompress(true)
            .compressFocusAlpha(false)
            .minimumCompressSize(300) // 小于300kb的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    try {
                        println("PictureSelector result:" + JsonUtils.toJsonString(result))
                        if (result.isEmpty()) {
                            return
                        }
                        // Only the first entry is used, which matches the single selection allowed
                        // above.
                        val media = result.get(0)
                        val url = StringUtils.trimToEmpty(media?.compressPath)
                        Glide.with(this@MineNewUserIDVerifyActivity).load(url!!).into(image)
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
         * Starts this screen from any Context; no extras are passed.
         */
        fun goToPage(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MineNewUserIDVerifyActivity::class.java
                )
            )
        }
    }
}
