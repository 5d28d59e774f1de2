/*
 * Shows a person's avatar, name and remark received from the caller, and lets the user send that
 * person's id to the view model with one button. goToPage puts a HealthBeanRes into the Intent
 * under SCAN_USER_INFO. initData reads it back, fills the views and stores id. The button handler
 * relies on id having been set by initData. The callback it passes to selectDocByCondition
 * disables the button and swaps its background.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import com.bumptech.glide.Glide
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthBeanRes

import kotlinx.android.synthetic.main.activity_mine_capture_result.*

class MineCaptureResultActivity : BaseActivity() {

    // Scoped to this activity through viewModels(), so it survives configuration changes.
    private val mineRelativesViewModel: MineRelativesViewModel by viewModels()

    // Null until initData copies healthRes.id; while it is null, tapping the button does nothing.
    var id: String? = null

    companion object {
        private const val SCAN_USER_INFO = "ScanUserInfo"
        fun goToPage(
            context: Context, userInfo: HealthBeanRes
        ) {
            val intent = Intent(
                context, MineCaptureResultActivity::class.java
            )
            // initData reads this extra back under the same key with getSerializableExtra.
            intent.putExtra(SCAN_USER_INFO, userInfo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_capture_result
    override fun getActivityConfig(): ActivityConfig =
        ActivityConfig()

    override fun initOnCreate() {
        rootView.fitsSystemWindows = true
        tvTitle.text = "绑定管家"
        initListener()
        initData()
    }

    private fun initListener() {
        // Re-enabled on every setup; only the selectDocByCondition callback turns it off.
        tvBtnAdd.isClickable = true
        tvBtnAdd.setOnClickListener {
            LogUtils.i(">>>>>>>>>>${id}")
            // On success the button is greyed out and disabled
            id?.let { mineRelativesViewModel.selectDocByCondition(it) {
                    tvBtnAdd.isClickable = false
                    tvBtnAdd.background = resources.getDrawable(R.drawable.shape_gray)
                }
            }
        }

        ivBack.setOnClickListener {
            finish()
        }
    }

    fun initData() {
        // Opening this screen without goToPage's extra makes this non-null cast throw.
        val healthRes = intent.getSerializableExtra(SCAN_USER_INFO) as HealthBeanRes
        Glide.with(this@MineCaptureResultActivity).load(healthRes.avatar).into(civAvatar);
        tvName.text = healthRes.name
        // The view named for a mobile number is filled from the remark field.
        tvMobile.text = healthRes.remark

        id = healthRes.id

    }
}
