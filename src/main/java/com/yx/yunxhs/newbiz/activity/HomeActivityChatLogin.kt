/*
 * Logs into the Hyphenate chat server on the IO dispatcher, passing the username as both the user
 * name and the password. On success it loads all groups and conversations, then sets the current
 * user's nickname from UserInfoUtil. On error it posts a message carrying the username to the
 * activity's mHandler, delayed by 1000 ms. chatLoginBody builds the class and runs it with the
 * caller's scope, which invoke otherwise ignores. Exceptions are caught and printed at each stage,
 * so none reach the caller.
 */
package com.yx.yunxhs.newbiz.activity

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.os.Message

private class HomeActivityChatLogin {

    private val activity : HomeActivity;
    private val username : String;

    constructor(activity : HomeActivity, username : String) {
        this.activity = activity;
        this.username = username;
    }

    suspend operator fun invoke(scope: CoroutineScope) : Unit {
        return withContext(Dispatchers.IO) {
            try {
                //使用username登录服务器
                EMClient.getInstance().login(username, username, object :
                    EMCallBack {
                    override fun onSuccess() {
                        try {
                            EMClient.getInstance().groupManager().loadAllGroups()
                            EMClient.getInstance().chatManager().loadAllConversations()
                            // The name is null when UserInfoUtil holds no user info, and the
                            // result of the update is only printed.
                            val result = EMClient.getInstance().updateCurrentUserNick(UserInfoUtil.get().getUserInfo()?.name)
                            System.out.println("登录聊天服务器成功！"+"username:"+username+result+" "+UserInfoUtil.get().getUserInfo()?.name)
                        } catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onProgress(
                        progress: Int,
                        status: String
                    ) {

                    }

                    override fun onError(code: Int, message: String) {
                        try {
                            System.out.println("登录聊天服务器失败！"+"username:"+username)
                            //失败延迟1秒后发送消息
                            val message: Message = activity.mHandler.obtainMessage();
                            // The activity's handler has to match this what code, and obj gives it
                            // the username that failed.
                            message.what = 9999
                            message.obj = username
                            activity.mHandler.sendMessageDelayed(message, 1000)
                        } catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }
                })

            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

}

suspend fun CoroutineScope.chatLoginBody(activity: HomeActivity, username: String) = HomeActivityChatLogin(activity, username)(this)
