/*
 * Shows four full-screen guide images in turn, one tap per step, then closes and posts
 * GuidePageClose on the default EventBus. nowIndex is the only state. Each tap increments it,
 * getImageRes maps it to an image, and reaching 4 ends the sequence. goToPage starts the activity
 * from any Context.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Context
import android.content.Intent

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.eventbus.GuidePageClose

import kotlinx.android.synthetic.main.activity_guide_page.*

import org.greenrobot.eventbus.EventBus

class GuidePageHomeActivity : BaseActivity() {

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_00ffffff, R.color.colors_00ffffff,
            true, true)
    }

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, GuidePageHomeActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_guide_page

    override fun initOnCreate() {
        loadGuidePage()
        ivImage.setOnClickListener {
            // Taps move nowIndex from 0 to 1, 2 and 3, showing images 2 to 4; the fourth tap makes
            // it 4 and finishes instead of loading.
            nowIndex++
            if (nowIndex >= 4) {
                finish()
                EventBus.getDefault().post(GuidePageClose())
            } else {
                loadGuidePage()
            }
        }
    }

    private fun loadGuidePage() {
        ivImage.setImageResource(getImageRes())
    }

    private fun getRequestptions(): RequestOptions {
        val requestOptions: RequestOptions = RequestOptions
            .noAnimation()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        return requestOptions
    }

    private fun getImageRes(): Int {
        // Index 0, and any value other than 1 to 3, falls back to the first image.
        var res = R.mipmap.guide_page_home_1
        when (nowIndex) {
            1 -> {
                res = R.mipmap.guide_page_home_2
            }
            2 -> {
                res = R.mipmap.guide_page_home_3
            }
            3 -> {
                res = R.mipmap.guide_page_home_4
            }
        }
        return res
    }

    /**
     * Starts at 0, so the first image shows when the activity is created.
     */
    private var nowIndex = 0

}
