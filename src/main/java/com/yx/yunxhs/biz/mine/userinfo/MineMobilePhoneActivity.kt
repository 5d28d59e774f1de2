/*
 * Shows a fixed screen built from activity_mine_mobile_phone whose only behavior is closing itself
 * from the back icon, opened through goToPage from any Context.
 */
package com.yx.yunxhs.biz.mine.userinfo

import android.content.Context
import android.content.Intent
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import kotlinx.android.synthetic.main.activity_mine_mobile_phone.*

class MineMobilePhoneActivity: BaseActivity() {

    companion object{
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineMobilePhoneActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_mobile_phone
    }

    override fun initOnCreate() {
        // Lets the root view pad itself for system bars such as the status bar.
        rootView.fitsSystemWindows = true
        ivBack.setOnClickListener {
            finish()
        }
    }


}
