/*
 * Declares a detail screen that does nothing on creation beyond inflating its layout and supplying
 * an activity config with a colour resource. Its companion launcher puts the card type into the
 * intent under "cardType".
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Context
import android.content.Intent
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.HomeCardType

class HealthECGDetailActivity:BaseActivity() {
    companion object {

        private const val CARD_TYPE = "cardType"

        fun goToPage(context: Context, type: HomeCardType) {
            // The intent targets the class of the same name in the biz.health.detail package, not
            // this class, so goToPage opens that screen.
            val intent = Intent(context, com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity::class.java)
            intent.putExtra(CARD_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun initOnCreate() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_ecg_detail_new
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true, R.color.xlib_ff08a371)
    }
}
