/*
 * Shows one web page in a WebView created in code. A caller opens it with goToPage, which puts the
 * URL into the intent. On creation, initWebview configures the view and attaches it, and only then
 * is the URL loaded. On destroy the view is blanked, detached and destroyed, and any exception is
 * only logged.
 */
package com.yx.yunxhs.common.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

class WebviewActivity : BaseActivity() {

    companion object {

        private const val KEY_URL = "url"

        fun goToPage(context: Context, url: String) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra(KEY_URL, StringUtils.trimToEmpty(url))
            context.startActivity(intent)
        }
    }

    /**
     * Read from the intent on first use; a missing extra becomes an empty string.
     */
    private val url: String by lazy {
        intent.getStringExtra(KEY_URL) ?: ""
    }

    private val mWebView: WebView by lazy {
        WebView(this)
    }


    override fun initOnCreate() {
        initWebview()
        mWebView.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebview() {
        // Full width; the height wraps the page content.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mWebView.layoutParams = params
        // Attached directly to the window's content root view.
        findViewById<ViewGroup>(android.R.id.content).addView(mWebView)
        val webSettings: WebSettings = mWebView.settings
        webSettings.apply {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            javaScriptEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setSupportZoom(true)
            setLoadWithOverviewMode(true)
            setBlockNetworkImage(false)
            setLoadsImagesAutomatically(true)
            setAppCacheEnabled(true)
            setDomStorageEnabled(true)
            setDatabaseEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            allowContentAccess = true
            allowFileAccess = true
            // File URLs may not reach other files or web origins.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setUseWideViewPort(true)
            // Fixed at 100 so the system font size does not scale page text.
            textZoom = 100

            // Skipped on API 21 and below.
            if (Build.VERSION.SDK_INT > 21) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_webview


    override fun onDestroy() {
        try {
            mWebView?.let {
                // Loads an empty page so the current content stops before teardown.
                it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                it.clearHistory()
                // If the view has no parent, this cast throws, and the catch logs it.
                val parent = mWebView.parent as ViewGroup
                parent.removeView(it)
                it.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the WebView teardown, even when that fails.
        super.onDestroy()
    }
}
