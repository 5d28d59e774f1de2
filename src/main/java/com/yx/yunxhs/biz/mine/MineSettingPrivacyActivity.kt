/*
 * A privacy settings screen with two actions: one row opens the monitor-record screen and the back
 * icon closes this activity.
 */
package com.yx.yunxhs.biz.mine

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.monitor.MineMonitorRecordActivity
import com.yx.yunxhs.common.widgets.mine.MineSettingsItem

class MineSettingPrivacyActivity : BaseActivity() {
    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineSettingPrivacyActivity::class.java))
        }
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

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting_privacy
    }

    /**
     * Setting fitsSystemWindows on the root lets the layout pad itself for the system bars before
     * the listeners are attached.
     */
    override fun initOnCreate() {
        val layout = findViewById<ConstraintLayout>(R.id.rootView)
        layout.fitsSystemWindows = true
        initListener()
    }

    private fun initListener() {
        // Both views are looked up by id in the inflated layout. The calls assume these ids exist
        // there, and a missing view would fail when the listener is set.
        findViewById<MineSettingsItem>(R.id.msiPrivacyMonitorRecord).setOnClickListener {
            MineMonitorRecordActivity.goToPage(this)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
