/*
 * Logs the user into the chat client on the IO dispatcher, using the given name. On success it
 * loads groups and conversations into memory. On error it passes the user name to the activity's
 * handler one second later. Exceptions inside either callback, or from starting the login, are
 * only printed.
 */
package com.yx.yunxhs.biz.home

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeActivity.chatLogin(userName: String) {
    withContext(Dispatchers.IO) {
        try {
            // The user name is passed as both account and password.
            EMClient.getInstance().login(userName, userName, object: EMCallBack {
                override fun onSuccess() {
                    try {
                        // 加载所有会话到内存
                        EMClient.getInstance().groupManager().loadAllGroups()
                        EMClient.getInstance().chatManager().loadAllConversations()
                        println("登录聊天服务器成功！username:" + userName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onError(p0: Int, p1: String) {
                    try {
                        println("登录聊天服务器失败！username:" + userName)
                        // Sends a message with what 9999 and the user name as obj, delayed by 1000
                        // ms.
                        val msg = mHandler.obtainMessage()
                        msg.what = 9999
                        msg.obj = userName
                        mHandler.sendMessageDelayed(msg, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onProgress(p0: Int, p1: String) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
