/*
 * Shows toast text through the hjq ToastUtils library and keeps the application instance captured
 * on first access.
 */
package com.veltatix.xlib.utils

import android.content.Context
import android.widget.Toast

import com.veltatix.xlib.base.BaseApplication
import com.hjq.toast.ToastUtils

object ToastNewUtils {
    private var toast: Toast? = null
    private val context: Context

    fun showToast(text: String) {
        ToastUtils.show(text)
    }

    init {
        // BaseApplication.instance must already be set the first time this object is touched.
        context = BaseApplication.instance
    }
}
