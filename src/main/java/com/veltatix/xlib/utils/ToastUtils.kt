/*
 * Shows short text toasts near the bottom of the screen from any thread: each call switches to the
 * main dispatcher and first cancels the toast that the previous call showed.
 */
package com.veltatix.xlib.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.utils.toast.SafeToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastUtils {

    private val context: Context = BaseApplication.instance
    /**
     * Last toast shown. It is read and written only inside the main-dispatcher coroutine, so two
     * calls cannot race on it.
     */
    private var toast: Toast? = null

    fun showToast(text: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                toast?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                toast = SafeToast.makeText(context, "text", Toast.LENGTH_SHORT)
                toast?.setText(text)
                toast?.setDuration(Toast.LENGTH_SHORT)

                // 24 dp converted to pixels, which lifts the toast off the bottom edge on every
                // screen density.
                val distanceFromButtom = DensityUtil.dip2px(context, 24F)
                toast?.setGravity(Gravity.BOTTOM, 0, distanceFromButtom)
                toast?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
