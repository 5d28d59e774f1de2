/*
 * Dismisses the dialog, then opens HistoryActivity from the home activity.
 */
package com.yx.yunxhs.newbiz.activity

import android.content.Intent
import android.view.View
import com.ly.genjidialog.GenjiDialog
import com.yx.yunxhs.newbiz.activity.health.HistoryActivity

class SearchSignHistoryClick(private val dialog: GenjiDialog, private val activity: HomeActivity): View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.dismiss()
        // startTime and TotalCount are read when the click happens, not when the listener is
        // built, and are passed under those exact key names.
        activity.startActivity(Intent(activity, HistoryActivity::class.java)
            .putExtra("startTime", activity.startTime)
            .putExtra("TotalCount", activity.TotalCount)
        )
    }
}
