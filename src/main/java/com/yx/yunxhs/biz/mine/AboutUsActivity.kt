/*
 * Shows the about screen. The back icon closes it, and two underlined text links each open a web
 * page in NormalWebviewActivity, with the address taken from CommonTurnWebUrlManager. A label
 * shows the installed version.
 */
package com.yx.yunxhs.biz.mine

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.AppUtils
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager

class AboutUsActivity:BaseActivity() {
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
        val rootView = findViewById<ConstraintLayout>(R.id.rootView)
        rootView.setFitsSystemWindows(true)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTermsOfService).setOnClickListener {
            NormalWebviewActivity.goToPage(getMActivity() as Context, CommonTurnWebUrlManager.getTermOfService())
        }
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            NormalWebviewActivity.goToPage(getMActivity() as Context, CommonTurnWebUrlManager.getPrivicy())
        }

        // Assigning flags replaces every paint flag the TextView already had, anti-aliasing
        // included, so anti-aliasing is switched back on for both links below.
        findViewById<TextView>(R.id.tvTermsOfService).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tvPrivacy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tvPrivacy).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tvTermsOfService).paint.isAntiAlias = true
        // The version name is followed by the version code in parentheses, so name 2.1.0 with code
        // 21 shows as 2.1.0(21).
        findViewById<TextView>(R.id.tvAppVersion).text = "${AppUtils.getAppVersionName()}(${AppUtils.getAppVersionCode()})"
    }
    override fun getLayoutId(): Int = R.layout.activity_about_us
    companion object {
        /**
         * Starts the screen with a bare intent, because it reads no extras.
         */
        fun goToPage(context: Context) {
            var intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
