/*
 * Fills the ECG update dialog: the bottom button dismisses it and starts the activity's ECG update
 * through EcgUpdateDismissClick, and the title shows the new-version message.
 */
package com.yx.yunxhs.newbiz.activity

import android.widget.TextView
import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.listener.ViewConvertListener
import com.ly.genjidialog.other.ViewHolder
import com.yx.yunxhs.R

class EcgUpdateConvertListener(private val activity: HomeActivity): ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
        val btnSubmit = holder.getView<TextView>(R.id.BtnBottom)
        btnSubmit?.setOnClickListener(EcgUpdateDismissClick(dialog,activity))
        // 获取对话框的文本view，并设置内容
        val  tvMessage= holder.getView<TextView>(com.veltatix.xlib.R.id.tvTitle)
        tvMessage?.text="发现心电仪新版本，请下载安装后 继续使用"
    }
}
