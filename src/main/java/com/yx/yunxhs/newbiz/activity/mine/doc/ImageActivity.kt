/*
 * Shows one image, loaded with Glide from the "url" intent extra, under the title from the "title"
 * extra. A back icon closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.mine.doc

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_image.*

class ImageActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_image
    }

    override fun initOnCreate() {

        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        // With no url the image view is left empty, but the title and back button are still set
        // up.
        if (url != null) {
            LogUtils.i("url:"+url)
            Glide.with(this)
                .load(url)
                .into(image)
        }
        val iv_back = findViewById<ImageView>(R.id.ivBack)

        iv_back.setOnClickListener {
            finish()
        }

        // A missing title extra passes null here, which leaves the title blank.
        tvTitle.text = title
    }
}
