/*
 * Shows a plain WebView for a URL and title passed in through goToPage. Both values are read
 * lazily from intent extras, falling back to empty text. The WebView gets JavaScript, zoom and a
 * single-column layout before the URL loads. On destroy the view is blanked, its history cleared,
 * detached from its parent and destroyed.
 */
package com.yx.yunxhs.newbiz.activity.mine.setting

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

class WebviewActivity : BaseActivity() {

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    /**
     * Read on first use in initOnCreate; a missing extra becomes "" rather than null.
     */
    private val mUrl: String by lazy { intent.getStringExtra(KEY_URL) ?: "" }

    private val pageTitle: String by lazy { intent.getStringExtra(KEY_TITLE) ?: "" }

    override fun getLayoutId(): Int {
        return R.layout.activity_normal_webview
    }

    override fun initOnCreate() {

        findViewById<WebView>(R.id.mWebView).run {
            settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setAppCacheEnabled(true)
                setSupportZoom(true)
                useWideViewPort = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                displayZoomControls = true
                defaultFontSize = 12
            }
            // Loads only after the settings block, so the first page already uses them.
            loadUrl(mUrl)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvTitle).text = pageTitle
    }


    /**
     * Any exception during teardown is printed and swallowed, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            if (findViewById<WebView>(R.id.mWebView) != null) {
                // Loading an empty document first stops the current page before history is cleared
                // and the view destroyed.
                findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                findViewById<WebView>(R.id.mWebView).clearHistory()

                val webView = findViewById<WebView>(R.id.mWebView)
                (webView.parent as ViewGroup).removeView(webView)
                webView.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        /**
         * Starts WebviewActivity from any context; the URL goes through StringUtils.trimToEmpty,
         * while a null title is stored as null and read back as "".
         */
        fun goToPage(context: Context, url: String, title: String?) {
            context.startActivity(
                Intent(context, WebviewActivity::class.java).apply {
                    putExtra(KEY_URL, StringUtils.trimToEmpty(url))
                    putExtra(KEY_TITLE, title)
                }
            )
        }
    }


}
