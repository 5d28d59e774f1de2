/*
 * Hosts a web questionnaire page inside an AgentWeb view and links it to native navigation.
 * initOnCreate builds the web view into llContainer, loads the page with the user's token in the
 * URL, and exposes an AndroidInterface to page scripts under the name "android". Both the
 * title-bar back icon and a BackToLastEvent step back through web history first, and close the
 * activity only when nothing is left. The web view's pause, resume and destroy follow the
 * activity's lifecycle.
 */
package com.yx.yunxhs.newbiz.activity.card

import android.content.Intent
import android.view.ViewGroup
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.net.aplha.HttpManager
import com.just.agentweb.AgentWeb
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.eventbus.BackToLastEvent
import com.yx.yunxhs.newbiz.activity.health.AssessmentListActivity
import com.yx.yunxhs.newbiz.utils.KeyBoardWorkaround
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_scale.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScaleActivity:BaseActivity() {
    var mAgentWeb: AgentWeb? = null

    /**
     * initListener runs before mAgentWeb is assigned. This works because its handlers read
     * mAgentWeb only when clicked, by which time the web view exists.
     */
    override fun initOnCreate() {
        initListener()
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                llContainer,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(HttpManager.nowSacleUrl+"/file/community/question-h5/index.html#/?token=${LoginUtils.getUserToken()}")
        // Logs the page address without the token query.
        LogUtils.i(HttpManager.nowSacleUrl+"/file/community/question-h5/index.html")
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android",  AndroidInterface( mAgentWeb!!,this));
    }

    /**
     * Runs on the main thread because it touches the web view; repeats the back icon's
     * history-or-finish step when the page posts BackToLastEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: BackToLastEvent) {

        if (!mAgentWeb!!.back()) {
            finish()
        }

    }

    /**
     * Returning true opts this activity into the EventBus handling that delivers BackToLastEvent
     * above.
     */
    override fun useEventbus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_scale

    /**
     * The web view is paused before the activity's own pause, and in onResume it is resumed before
     * super.onResume.
     */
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

    private fun initListener() {
        tvTitle.text = "量表"
        ivBack.setOnClickListener {
            // back() returns false when the page has no history left to step back to, and only
            // then does the activity close.
            if (!mAgentWeb!!.back()){
                finish()
            }
        }
        tvRightTitle.setOnClickListener {
            // Opens the assessment list without forwarding any patient id.
            startActivity(Intent(InnerAPI.context,AssessmentListActivity::class.java))
        }
        tvRightTitle.text = "评估结果"
        KeyBoardWorkaround().solve(this)
    }

}
