/*
 * Shows a one-to-one chat screen by hosting the chat fragment in this activity. Callers start it
 * through goToPage, which puts the user name, title and avatar into the intent. onCreate sets the
 * layout, styles the system bars from an ActivityConfig, and then adds the fragment with those
 * three values as its arguments.
 */
package com.yx.yunxhs.biz.easeui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.base.ActivityConfig
import com.hyphenate.easeui.ui.EaseChatFragment
import com.yx.yunxhs.R

class ECChatActivity : AppCompatActivity() {
    companion object{
        private const val KEY_CHAT_PAGE_TITLE = "chatTitle"
        private const val KEY_CHAT_PAGE_AVATAR = "chatAvatar"
        private const val KEY_CHAT_USER_NAME = "chatUserName"

        /**
         * The extra keys used here are the same ones the lazy fields below read back.
         */
        fun goToPage(context: Context, userName: String, avatar: String, title: String) {
            context.startActivity(Intent(context, ECChatActivity::class.java).apply {
                this.putExtra(KEY_CHAT_USER_NAME, userName)
                this.putExtra(KEY_CHAT_PAGE_TITLE, title)
                this.putExtra(KEY_CHAT_PAGE_AVATAR, avatar)
            })
        }
    }

    /**
     * A missing extra becomes an empty string, so the fragment never gets a null user, title or
     * avatar.
     */
    private val userName:String by lazy { this.intent.getStringExtra(KEY_CHAT_USER_NAME)?:"" }
    private val chatTitle:String by lazy { this.intent.getStringExtra(KEY_CHAT_PAGE_TITLE)?:"" }
    private val avatar:String by lazy { this.intent.getStringExtra(KEY_CHAT_PAGE_AVATAR)?:"" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ec_chat)
        initBaseConfig()
        // This runs after setContentView because the fragment is added into the clRoot container
        // of that layout.
        initChat()
    }

    protected fun initBaseConfig(){
        // Any exception while styling the bars is printed and dropped, so onCreate still goes on
        // to build the chat.
        try {
            val config = getActivityConfig()
            ImmersionBar.with(this)
                .statusBarColor(config.statusBarColor)
                .statusBarDarkFont(config.statusBarDarkFont)
                .fitsSystemWindows(config.fitSystemWindow)
                .navigationBarColor(config.navigationBarColor)
                .navigationBarDarkIcon(config.navigationBarDarkFont)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun getActivityConfig(): ActivityConfig {
        return ActivityConfig()
    }

    private fun initChat(){
        val efg = EaseChatFragment()
        val bundle = Bundle()
        bundle.putInt("chatType", 1)
        // The user name from the intent is passed under the userId key.
        bundle.putString("userId",userName)
        bundle.putString("toChatTitle",chatTitle)
        bundle.putString("Avatar",avatar)
        efg.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.clRoot,efg).commit()
    }
}
