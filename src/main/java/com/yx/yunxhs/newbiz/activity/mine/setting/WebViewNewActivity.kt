/*
 * Shows one template page. goToPage puts the trimmed id in the intent, and initOnCreate reads it
 * lazily, starts observing the model's templateRes and then asks the model to fetch that template.
 * Each delivered template replaces the web view's content with its html and sets the title from
 * its name. On destroy the web view is emptied, its history cleared, and it is detached from its
 * parent and destroyed.
 */
package com.yx.yunxhs.newbiz.activity.mine.setting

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
 * 协议、隐私政策、疾病说明、SDK列表等模板页: goToPage 传入的是模板 id (CommonTurnWebUrlManager),
 * 页面标题和内容来自 GET /operate/c/template/{id}
 */
class WebViewNewActivity : BaseActivity() {

    private val mineNewModel: MineNewModel by viewModels()

    /**
     * Becomes an empty string when the extra is absent; the template is still requested with that
     * value.
     */
    private val mUrl: String by lazy { intent.getStringExtra(KEY_URL) ?: "" }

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
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        mineNewModel.templateRes.observe(this, Observer {
            // A null content loads an empty page instead of failing; because the base URL is null,
            // relative links inside the html have nothing to resolve against.
            findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(
                null,
                it.content ?: "", "text/html", "utf-8", null
            )
            findViewById<TextView>(R.id.tvTitle).text = it.name
        })
        mineNewModel.getTemplate(mUrl)
    }

    override fun onDestroy() {
        // Any exception during teardown is printed and swallowed, so super.onDestroy still runs.
        try {
            val webView = findViewById<WebView>(R.id.mWebView)
            if (webView != null) {
                // Blanking the content and clearing the history before removal leaves nothing
                // loaded when destroy is called.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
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

        fun goToPage(context: Context, url: String) {
            val intent = Intent(context, WebViewNewActivity::class.java)
            intent.putExtra(KEY_URL, StringUtils.trimToEmpty(url))
            context.startActivity(intent)
        }
    }
}
