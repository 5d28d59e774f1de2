/*
 * Hyphenate EMCallBack for chat logout that only prints success, progress with its values, or an
 * error without its code or message to standard output.
 */
package com.yx.yunxhs.newbiz.activity

import com.hyphenate.EMCallBack

class ChatLogoutCallback : EMCallBack {

    constructor() {

    }

    override fun onSuccess() {
        System.out.println("logout onSuccess")
    }

    override fun onProgress(progress: Int, status: String) {
        System.out.println("logout onProgress progress:${progress},status:${status}")
    }

    override fun onError(code: Int, message: String) {
        System.out.println("logout onError")
    }

}
