/*
 * Creates toasts from the application context when there is one. On API 25 only, it swaps the
 * handler inside the toast's TN object for a wrapper on the same looper. The wrapper runs each
 * message as before but catches BadTokenException, so a stale-window toast does not throw. If the
 * reflection fails, the toast is returned unwrapped.
 */
package com.veltatix.xlib.utils.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast

/**
 * Toast：Android 7.1 上窗口token已失效时显示Toast会抛 BadTokenException，这里把它吞掉。
 */
object SafeToast {

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast {
        val toast = Toast.makeText(context.applicationContext ?: context, text, duration)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hook(toast)
        }
        return toast
    }

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    private fun hook(toast: Toast) {
        try {
            val tnField = Toast::class.java.getDeclaredField("mTN")
            tnField.isAccessible = true
            val tn = tnField.get(toast)
            val handlerField = tn.javaClass.getDeclaredField("mHandler")
            handlerField.isAccessible = true
            val handler = handlerField.get(tn) as Handler
            // The field now holds the wrapper, so messages TN sends through mHandler pass through
            // SafeHandler.
            handlerField.set(tn, SafeHandler(handler))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class SafeHandler(private val impl: Handler) : Handler(impl.looper) {
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        override fun handleMessage(msg: Message) {
            // Reached from super.dispatchMessage for messages without a callback, so the original
            // handler's logic still runs.
            impl.handleMessage(msg)
        }
    }
}
