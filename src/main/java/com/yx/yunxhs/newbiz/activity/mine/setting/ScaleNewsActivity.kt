/*
 * Opens a community question detail page inside an AgentWeb view and ties back navigation to its
 * web history. initOnCreate reads the question id and title from the intent, builds the page URL
 * with the user token, and exposes AndroidInterface to page scripts under the name android. The
 * back button and any BackToLastEvent both step back in the web history first, and finish the
 * activity only when back() reports nothing to return to. Pause, resume and destroy are passed on
 * to the AgentWeb lifecycle before the base class handles them.
 */
package com.yx.yunxhs.newbiz.activity.mine.setting

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.net.aplha.HttpManager
import com.solveno.mybluetooths.utils.LogUtils
import com.just.agentweb.AgentWeb
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.eventbus.BackToLastEvent
import com.yx.yunxhs.newbiz.activity.card.AndroidInterface
import com.yx.yunxhs.newbiz.utils.KeyBoardWorkaround

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScaleNewsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_scale
    }

    override fun useEventbus(): Boolean {
        return true
    }

    override fun initOnCreate() {
        // Runs before mAgentWeb is assigned; the back listener only reads mAgentWeb when clicked,
        // so a click must not arrive before this method finishes.
        initListener()


        val id = intent.getStringExtra("id")
        val mname = intent.getStringExtra("mname")
        findViewById<TextView>(R.id.tvTitle).text = mname

        // With id 42 the fragment becomes qs-details?id=42&token= followed by the user token and
        // &type=1; a missing id extra is templated as the text null.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.llContainer),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator() //进度条
            .createAgentWeb()
            .ready()
            .go(HttpManager.nowSacleUrl + "/file/community/question-h5/index.html#/qs-details?id=${id}&token=${LoginUtils.getUserToken()}&type=1")
        // The logged URL leaves out the token parameter.
        LogUtils.i(HttpManager.nowSacleUrl + "/file/community/question-h5/index.html#/qs-details?id=${id}&type=1")


        // Registered after the page load is started; page scripts reach AndroidInterface through
        // the name android.
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", AndroidInterface(mAgentWeb!!, this))

    }


    var mAgentWeb: AgentWeb? = null

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * Runs on the main thread and acts like the back button: a false result from back() means no
     * web history is left, so the activity finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: BackToLastEvent) {
        if (!mAgentWeb!!.back()) {
            finish()
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if (!mAgentWeb!!.back()) {
                finish()
            }

        }
        KeyBoardWorkaround().solve(this)
    }
}
