package com.yx.yunxhs.newbiz.activity.mine.setting

import android.content.Intent
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import kotlinx.android.synthetic.main.activity_privacy_manager.*

/**
 * 隐私管理
 */
class PrivacyManagerActivity : BaseActivity() {
    override fun initOnCreate() {
        tvTitle.text = "隐私管理"
        ivBack.setOnClickListener {
            finish()
        }
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_manager
    }

    private fun initListener() {
        // The card opens the native permission screen. Each text link opens an in-app web page at
        // a URL from CommonTurnWebUrlManager.
        cardPrivacy.setOnClickListener {
            startActivity(Intent(this, PermissionActivity::class.java))
        }
        tvPrivacy.setOnClickListener {
            WebViewNewActivity.goToPage(mActivity, CommonTurnWebUrlManager.privicy)
        }
        tvPrivacyDes.setOnClickListener {
            WebViewNewActivity.goToPage(mActivity, CommonTurnWebUrlManager.des)
        }
        tvSDK.setOnClickListener {
            WebViewNewActivity.goToPage(mActivity, CommonTurnWebUrlManager.SDKList)
        }
    }
}
