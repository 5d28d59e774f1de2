/*
 * Permission-granted callback that opens the app update dialog for the stored download URL and
 * ignores the granted list.
 */
package com.yx.yunxhs.newbiz.activity

import com.yanzhenjie.permission.Action
import com.yx.yunxhs.newbiz.dialog.NormalAppUpDateDialog

class UpdateGrantedAction(private val activity: HomeActivity, private val downloadUrl: String): Action<List<String>> {
    override fun onAction(data: List<String>?) {
        NormalAppUpDateDialog.newInstance(downloadUrl)
            .show(activity.supportFragmentManager)
    }
}
