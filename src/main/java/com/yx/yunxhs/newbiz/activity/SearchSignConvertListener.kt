/*
 * Binds the sign-search dialog: submit dismisses it and opens history via SearchSignHistoryClick,
 * cancel only dismisses it, and the title shows a fixed message.
 */
package com.yx.yunxhs.newbiz.activity

import android.widget.ImageView
import android.widget.TextView
import com.veltatix.xlib.R
import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.listener.ViewConvertListener
import com.ly.genjidialog.other.ViewHolder

class SearchSignConvertListener(private val activity: HomeActivity): ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
        val btnSubmit = holder.getView<TextView>(R.id.btnSubmit)
        btnSubmit?.setOnClickListener(SearchSignHistoryClick(dialog, activity))
        // 获取对话框的文本view，并设置内容
        val  tvMessage= holder.getView<TextView>(R.id.tvTitle)
        tvMessage?.text="有未导出的数据，没有正在发送历史数据"
        // This id comes from the app's own R, unlike the xlib ids above.
        val  ivCancel= holder.getView<ImageView>(com.yx.yunxhs.R.id.ivCancel)
        ivCancel?.setOnClickListener(SearchSignDismissClick(dialog))
    }
}
