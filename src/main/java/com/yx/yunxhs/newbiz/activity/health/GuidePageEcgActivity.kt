/*
 * Full-screen ECG guide that shows eight images in turn, moving forward one image per tap and
 * closing after the last. nowIndex is the only state. The click handler increments it, then either
 * finishes or calls loadGuidePage, which turns the index into a drawable through getImageRes.
 * goToPage in the companion opens the screen from any Context.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Context
import android.content.Intent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import kotlinx.android.synthetic.main.activity_guide_page.*

class GuidePageEcgActivity : BaseActivity() {
    private var nowIndex = 0

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_00ffffff,
            R.color.colors_00ffffff,
            true,
            true
        )
    }

    override fun initOnCreate() {
        loadGuidePage()
        ivImage.setOnClickListener {
            nowIndex += 1

            // The pages use indices 0 to 7. A tap on page 7 makes nowIndex 8 and closes the screen
            // instead of loading another image.
            if (nowIndex >= 8) {
                finish()
            } else {
                loadGuidePage()
            }

        }
    }

    private fun loadGuidePage() {
        ivImage.setImageResource(getImageRes())
    }

    private fun getRequestptions(): RequestOptions {
        return RequestOptions.noAnimation()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    private fun getImageRes(): Int {
        return when (nowIndex) {
            0 -> {
                R.mipmap.guide_page_ecg_1
            }

            1 -> {
                R.mipmap.guide_page_ecg_2
            }

            2 -> {
                R.mipmap.guide_page_ecg_3
            }

            3 -> {
                R.mipmap.guide_page_ecg_4
            }

            4 -> {
                R.mipmap.guide_page_ecg_5
            }

            5 -> {
                R.mipmap.guide_page_ecg_6
            }

            6 -> {
                R.mipmap.guide_page_ecg_7
            }

            else -> {
                // The else branch serves index 7, the last page. Any larger index would also land
                // here, but the click handler finishes before that can happen.
                R.mipmap.guide_page_ecg_8
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_page
    }


    companion object {
        fun goToPage(context: Context) {
            // No extras are added, because the guide always starts at nowIndex 0.
            val intent = Intent(context, GuidePageEcgActivity::class.java)
            context.startActivity(intent)
        }
    }
}
