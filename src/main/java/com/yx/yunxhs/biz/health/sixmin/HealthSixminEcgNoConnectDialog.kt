/*
 * A centered, wrap-height dialog whose only wiring is a confirm button that dismisses it. Every
 * dismissal is reported through onNormalDialogListener.onDismiss. show skips the call while the
 * dialog is visible and swallows exceptions from the fragment transaction.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.yx.yunxhs.R

class HealthSixminEcgNoConnectDialog : BaseDialogFragment() {

    var onNormalDialogListener: OnNormalDialogListener? = null
    override var mGravity: Int = Gravity.CENTER
    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT
    override val layoutId: Int = R.layout.dialog_health_sixmin_ecg_no_connect

    companion object {
        @JvmStatic
        fun newInstance() =
            HealthSixminEcgNoConnectDialog().apply {
                arguments = Bundle()
            }

    }


    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }

        try {
            show(manager, "HealthSixminEcgNoConnectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }


    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            // The lookup and click wiring sit inside try, so a failure is printed instead of
            // crashing the dialog setup.
            rootView.findViewById<TextView>(R.id.tvBtnConfirm).setOnClickListener { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on any dismissal, whether from the confirm button or another path. super runs first,
     * then the listener is told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        this.onNormalDialogListener?.onDismiss()
    }

}
