/*
 * Shows a centered dialog with a title and two text buttons, built from a NormalDialogConfig.
 * newInstance stores the texts in the fragment arguments, and initViewWithRoot reads them back
 * onto the inflated layout and wires the clicks. Each button tap dismisses the dialog and then
 * reports the tap to the optional listener, which also receives the dismiss and cancel events.
 */
package com.veltatix.xlib.widgets.dialog.normalcenter

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.R
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener

/**
 * 中间的普通的两个按钮的dialog
 */
class NormalCenterDialog : BaseDialogFragment() {

    /**
     * Renames the generated setter on the JVM so it does not clash with setOnNormalDialogListener
     * below, which has the same signature. The listener is held only on this instance and is not
     * kept in the arguments.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }

    override val layoutId: Int = R.layout.xlib_common_dialog_normal_center

    /**
     * Returns early when this instance is already visible. An exception from the show transaction,
     * such as one thrown after the state was saved, is printed instead of thrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override var mGravity: Int = Gravity.CENTER

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        // Any exception in this block is printed, and the steps after it are skipped, so later
        // views may be left without text or click listeners.
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            // Missing arguments or keys become empty text, for example when the dialog was built
            // without newInstance.
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val title = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            tvDialogTitle.text = title
            tvLeft.text = leftText
            tvRight.text = rightText
            tvLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvRight.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight()
            }
            // Tapping the container closes the dialog without any button callback.
            llContainer.setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancelling also dismisses the dialog, so onDismiss is reported as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        /**
         * Example: NormalDialogConfig("Delete?", "No", "Yes") stores "No" under "leftText", "Yes"
         * under "rightText" and "Delete?" under "titleText". These are the keys initView reads
         * back.
         */
        @JvmStatic
        fun newInstance(normalDialogConfig: NormalDialogConfig): NormalCenterDialog {
            val normalCenterDialog = NormalCenterDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalDialogConfig.leftText)
            args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalDialogConfig.rightText)
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalDialogConfig.title)
            normalCenterDialog.arguments = args
            return normalCenterDialog
        }
    }
}
