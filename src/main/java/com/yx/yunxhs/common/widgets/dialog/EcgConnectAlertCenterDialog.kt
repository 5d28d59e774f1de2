/*
 * Shows a centered alert with two buttons and reports the tapped button to
 * onDialogButtonClickListener as 1 (left) or 2 (right). The click handlers are attached in
 * onViewCreated, once the view exists. Neither handler dismisses the dialog, so closing it is left
 * to other code.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R

class EcgConnectAlertCenterDialog : BaseDialogFragment() {
    /**
     * The click handlers read this field at the moment of the click, so assigning it after show
     * still takes effect. When it is null, taps do nothing.
     */
    var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    companion object {
        @JvmStatic
        fun newInstance(): EcgConnectAlertCenterDialog {
            return EcgConnectAlertCenterDialog()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        
    }

    /**
     * Skips the call while the dialog is visible. Exceptions from show are printed instead of
     * rethrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "EcgConnectAlertCenterDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override var mGravity: Int = Gravity.CENTER

    override val layoutId: Int = R.layout.dialog_center_ecg_connect_alert_layout

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * If a lookup throws, the error is printed, and any button not yet wired stays inert.
     */
    private fun initView() {
        try {
            // 1 = left button, 2 = right button
            requireView().findViewById<TextView>(R.id.tvBtnLeft).setOnClickListener {
                onDialogButtonClickListener?.onClick(1)
            }
            requireView().findViewById<TextView>(R.id.tvBtnRight).setOnClickListener {
                onDialogButtonClickListener?.onClick(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when requireView can return the created view.
        initView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }
}
