/*
 * Chat logout callback that only prints success, progress and error to standard output. It keeps
 * no state and takes no further action.
 */
package com.yx.yunxhs.biz.home

import com.hyphenate.EMCallBack

internal class HomeActivityChatLogoutCallback: EMCallBack {
    override fun onSuccess() {
        println("logout onSuccess")
    }

    override fun onProgress(p0: Int, p1: String) {
        println("logout onProgress progress:" + p0 + ",status:" + p1)
    }

    override fun onError(p0: Int, p1: String) {
        println("logout onError")
    }

}
