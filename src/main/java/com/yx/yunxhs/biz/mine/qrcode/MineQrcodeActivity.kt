/*
 * Shows the current user's name, mobile number and avatar, and renders a QR code built from the
 * user's id. Everything is driven by one observer on the view model's nowUser. Each non-null value
 * refills the text views, reloads both avatar images through Glide and regenerates the QR bitmap,
 * so the screen follows later updates to that user.
 */
package com.yx.yunxhs.biz.mine.qrcode

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.QRCodeUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import kotlinx.android.synthetic.main.activity_mine_qrcode.*

class MineQrcodeActivity : BaseActivity() {


    // Obtained with viewModels, so the instance is scoped to this activity.
    private val homeViewModel by viewModels<HomeViewModel>()

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineQrcodeActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_mine_qrcode

    override fun initOnCreate() {
        ivBack.setOnClickListener { onBackPressed() }

        initObserver()
    }

    private fun initObserver() {
        homeViewModel.run {
            //用户信息
            nowUser.observe(this@MineQrcodeActivity, Observer {
                // A null user is skipped, which leaves whatever was shown last on screen.
                val userInfo = it ?: return@Observer
                val userName = StringUtils.trimToEmpty(userInfo.name)
                val userMobile = StringUtils.trimToEmpty(userInfo.mobile)
                val userAvatar = StringUtils.trimToEmpty(userInfo.avatar)

                tvUserName.text = userName
                tvUserMobile.text = userMobile
                Glide.with(mActivity).load(userAvatar).placeholder(R.drawable.home_default_avatar).into(ivUserAvatar)
                createQrCode(StringUtils.trimToEmpty(userInfo.id))
                // The same avatar is loaded a second time, as a bitmap with no placeholder, into
                // ivUserCenter.
                Glide.with(this@MineQrcodeActivity).asBitmap().load(userAvatar).into(ivUserCenter)
            })
        }
    }

    /**
     * 生成二维码
     */
    private fun createQrCode(content: String) {
        // The id is already trimmed by the caller, so trimming again here only matters for other
        // callers.
        val qrcode = StringUtils.trimToEmpty(content)
        val bitmap = QRCodeUtils.encodeAsBitmap(mActivity, qrcode)

        ivQrcode.setImageBitmap(bitmap)
    }
}
