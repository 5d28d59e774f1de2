/*
 * Click listener that only dismisses the dialog it was built with.
 */
package com.yx.yunxhs.newbiz.activity

import android.view.View
import com.ly.genjidialog.GenjiDialog

class SearchSignDismissClick(private val dialog: GenjiDialog): View.OnClickListener {
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
