/*
 * Closes the update dialog first, then asks HomeActivity to show its ECG update.
 */
package com.yx.yunxhs.newbiz.activity

import android.view.View
import com.ly.genjidialog.GenjiDialog

class EcgUpdateDismissClick(private val dialog: GenjiDialog, private val activity: HomeActivity): View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.dismiss()
        activity.showEcgUpData()
    }
}
