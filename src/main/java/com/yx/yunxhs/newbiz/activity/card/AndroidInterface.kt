package com.yx.yunxhs.newbiz.activity.card

import android.app.Activity
import android.webkit.JavascriptInterface
import com.just.agentweb.AgentWeb
import com.yx.yunxhs.common.eventbus.BackToLastEvent
import org.greenrobot.eventbus.EventBus

/**
 * JS bridge of the questionnaire pages (ScaleActivity, ScaleNewsActivity), added to the page under
 * the name "android". The page calls android.backToLast() to leave: the screen then steps back in
 * its web history, or closes when there is none (it subscribes to BackToLastEvent).
 */
class AndroidInterface(private val agentWeb: AgentWeb, private val activity: Activity) {

    @JavascriptInterface
    fun backToLast() {
        activity.runOnUiThread {
            EventBus.getDefault().post(BackToLastEvent())
        }
    }
}
