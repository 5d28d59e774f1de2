/*
 * Shows an HTML template fetched by MineNewModel rather than loading a URL. The url extra is
 * passed to getTemplate, and the templateRes observer renders the returned content as HTML and
 * sets tvTitle from its name. ivBack delegates to onBackPressed, and onDestroy tears the WebView
 * down.
 */
package com.yx.yunxhs.common.page

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.data.MineNewModel

/**
 * @description: 普通的webview
 */
class NormalWebviewActivity : BaseActivity() {

    private val mineNewModel: MineNewModel by viewModels()

    /**
     * Empty string when the extra is absent; goToPage stores it trimmed.
     */
    private val mUrl : String by lazy { intent.getStringExtra(KEY_URL) ?: "" }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_normal_webview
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

    override fun initOnCreate() {
        initListener()
        mineNewModel.templateRes.observe(this, Observer {
            // content!! throws a NullPointerException if a template arrives with null content.
            findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(
                null,
                it.content!!, "text/html", "utf-8", null
            )
            findViewById<TextView>(R.id.tvTitle).text = it.name
        })
        mineNewModel.getTemplate(mUrl)
    }

    /**
     * Trims a null url to empty text and loads it only when the WebView is non-null.
     */
    private fun loadUrl(webview: WebView?, url: String?) {
        val url = StringUtils.trimToEmpty(url)
        webview?.let {
            it.loadUrl(url)
        }
    }

    private fun initListener() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    companion object {

        private const val KEY_URL = "url"

        fun goToPage(context: Context, url: String) {
            val intent = Intent(context, NormalWebviewActivity::class.java)
            intent.putExtra(KEY_URL, StringUtils.trimToEmpty(url))
            context.startActivity(intent)
        }
    }

    /**
     * Injects JavaScript that limits every img to 100% of the page width with automatic height,
     * which keeps the aspect ratio.
     */
    private fun imgReset() {
        findViewById<WebView>(R.id.mWebView).loadUrl(
            "javascript:(function(){" + "var objs = document.getElementsByTagName('img'); "
                    + "for(var i=0;i<objs.length;i++) " + "{" + "var img = objs[i]; " + " img.style.maxWidth = '100%';img.style.height='auto';" + "}" + "})()"
        )
    }

    override fun onDestroy() {
        // Blanks the page and its history, then removes the WebView from its parent before
        // destroy(). Any exception is printed, so super.onDestroy still runs.
        try {
            if (findViewById<WebView>(R.id.mWebView) != null) {
                findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                findViewById<WebView>(R.id.mWebView).clearHistory()
                val webView = findViewById<WebView>(R.id.mWebView)
                val parent = webView.parent as ViewGroup
                parent.removeView(webView)
                webView.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
