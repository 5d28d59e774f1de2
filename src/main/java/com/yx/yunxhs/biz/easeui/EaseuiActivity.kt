/*
 * Runs a test screen for the EMClient chat service, with buttons to register an account, log in,
 * log out and open a chat with a typed id. The register and login handlers read the input fields
 * and call the SDK inside GlobalScope coroutines on the IO dispatcher. Login and logout report
 * their outcome through EMCallBack objects, and nothing is shown in the UI. The start-chat handler
 * passes the typed id to ECChatActivity.goToPage.
 */
package com.yx.yunxhs.biz.easeui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.yx.yunxhs.R
import kotlinx.android.synthetic.main.activity_easeui.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EaseuiActivity : AppCompatActivity() {

    companion object {
        /**
         * Adds no extras to the intent, so the screen starts with no input data.
         */
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, EaseuiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_easeui)
        // Listeners are attached after setContentView because the synthetic view references
        // resolve against the inflated layout.
        initListener()
    }

    private fun initListener() {
        btnRegist.setOnClickListener {
            // GlobalScope is not tied to the activity's lifecycle, so the call keeps running after
            // the screen closes.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val account = etAccount.editableText.toString()
                    val pwd = etAccount.editableText.toString()
                    try {
                        // createAccount blocks and throws on failure, and the catch only prints
                        // the stack trace, so the user gets no feedback.
                        EMClient.getInstance().createAccount(account, pwd)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        btnExit.setOnClickListener {
            logout()
        }

        btnLogin.setOnClickListener {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val userName = etAccount.editableText.toString()
                    val password = etAccount.editableText.toString()
                    // The result arrives through the callback, not as a return value.
                    EMClient.getInstance().login(userName, password, object : EMCallBack {
                        override fun onSuccess() {
                            // Groups and conversations are loaded only after login succeeds.
                            EMClient.getInstance().groupManager().loadAllGroups()
                            EMClient.getInstance().chatManager().loadAllConversations()
                            Log.e("main", "登录聊天服务器成功！")
                        }

                        // Progress updates are ignored.
                        override fun onProgress(progress: Int, status: String) {
                        }

                        override fun onError(code: Int, message: String) {
                            Log.e("main", "登录聊天服务器失败！")
                        }
                    })
                }
            }
        }

        btnStartChat.setOnClickListener {
            // Only the chat id comes from input; avatar and chatTitle are fixed values.
            val avatar = "null"
            val chatTitle = ""
            // The id is passed exactly as typed, so a blank field passes an empty string.
            val id = etChatName.editableText.toString()
            ECChatActivity.goToPage(this, id, avatar, chatTitle)
        }
    }

    private fun logout() {
        // Every outcome goes only to standard output through println.
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                println("logout onSuccess")
            }

            override fun onProgress(progress: Int, status: String) {
                println("logout onProgress progress:$progress,status:$status")
            }

            override fun onError(code: Int, message: String) {
                println("logout onError")
            }
        })
    }
}
