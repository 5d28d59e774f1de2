package com.yx.yunxhs.newbiz.activity.home

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.VideoListItem
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel

/**
 * 宣教详情: the health course (video or article) chosen on the home tab or in the course lists,
 * passed as the "VideoListItem" extra. Its preview (GET /punch/c/missions/preview/{id}) is shown
 * in the web view: a link is opened, any other text is shown as a page.
 */
class VideoDetailActivity : BaseActivity() {
    private val homeModel by viewModels<HomeModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail
    }

    override fun initOnCreate() {
        val videoListItem = intent.getSerializableExtra("VideoListItem") as VideoListItem?
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = videoListItem?.title ?: ""
        val id = videoListItem?.id ?: return
        homeModel.GetVideoDetail(id) { preview ->
            val webView = findViewById<WebView>(R.id.webView)
            if (preview.startsWith("http")) {
                webView.loadUrl(preview)
            } else {
                webView.loadDataWithBaseURL(null, preview, "text/html", "utf-8", null)
            }
        }
    }
}
