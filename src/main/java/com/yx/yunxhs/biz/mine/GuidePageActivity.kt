/*
 * Walks through six full-screen guide images on one ImageView. Each tap advances nowIndex and
 * redraws the image through getImageRes. After the last image, the next tap opens MyCardActivity
 * for the current user's id and closes this screen.
 */
package com.yx.yunxhs.biz.mine

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity

class GuidePageActivity:BaseActivity() {
    /**
     * Index of the image being shown. Values 0 to 5 select an image and 6 ends the guide. It is a
     * plain field, so a recreated activity starts again at 0.
     */
    private var nowIndex=0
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
        findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            nowIndex++
            if(nowIndex>=6){
                // The patientId extra is null when UserInfoUtil has no user info.
                startActivity(Intent(this, MyCardActivity::class.java).putExtra("patientId", UserInfoUtil.get().getUserInfo()?.id))
                finish()
                return@setOnClickListener
            }
            loadGuidePage()

        }
    }
    private fun loadGuidePage(){
        findViewById<ImageView>(R.id.ivImage).setImageResource(getImageRes())
    }
    private fun getRequestptions(): RequestOptions {
        return RequestOptions.noAnimation().diskCacheStrategy(DiskCacheStrategy.ALL)
    }
    private fun getImageRes(): Int {

        // Any index outside 0 to 5 falls back to the first image.
        return when(nowIndex){
            0 -> R.mipmap.guide_page_1
            1 -> R.mipmap.guide_page_2
            2 -> R.mipmap.guide_page_3
            3 -> R.mipmap.guide_page_4
            4 -> R.mipmap.guide_page_5
            5 -> R.mipmap.guide_page_6
            else -> R.mipmap.guide_page_1
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_guide_page
    companion object {
        fun goToPage(context: Context) {
            var intent = Intent(context, GuidePageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
