/*
 * Shows a screen built only from a fixed layout, with no setup work in initOnCreate, and goToPage
 * opens it from any Context.
 */
package com.yx.yunxhs.biz.health.ecg

import android.content.Context
import android.content.Intent
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R

class HealthAbnormalECGDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_health_abnormal_ecg_detail
    }

    override fun initOnCreate() {
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    companion object {
        /**
         * No extras are put on the Intent, so the screen has no input values to read.
         */
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthAbnormalECGDetailActivity::class.java))
        }
    }
}
