/*
 * Handles message code 9999 by calling activity.chatLogin with the mobile string in msg.obj,
 * counting attempts in activity.mRetryCount; any other code is only printed.
 */
package com.yx.yunxhs.newbiz.activity

import android.os.Handler
import android.os.Message

class HomeHandler(private val activity: HomeActivity): Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when(msg.what){
            9999 ->{
                try {
                    // The count is checked before the increment. Starting from 0, counts 0 to 3
                    // pass, so four logins run and later 9999 messages return here.
                    if (activity.mRetryCount > 3) return
                    activity.mRetryCount++
                    val mobile = msg.obj as String
                   println("9999 mobile:${mobile}")
                    activity.chatLogin(mobile)

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else ->
                println("\"handler else\"")
        }
    }
}
