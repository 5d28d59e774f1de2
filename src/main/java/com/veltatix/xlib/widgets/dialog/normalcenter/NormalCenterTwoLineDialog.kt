/*
 * Shows a centered dialog with a title, a content line and two text buttons, built from a
 * NormalTwoLineDialogConfig. newInstance packs the four texts into the fragment arguments, and
 * initViewWithRoot copies them onto the inflated layout and wires the clicks. Every button tap
 * dismisses the dialog before calling the optional listener, which also receives the dismiss and
 * cancel events.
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
class NormalCenterTwoLineDialog : BaseDialogFragment() {

    /**
     * Kotlin generates setOnNormalDialogListener for this property, so no separate setter is
     * declared. The value lives only on this instance and is not restored from the arguments.
     */
    var onNormalDialogListener: OnNormalDialogListener? = null

    override val layoutId: Int = R.layout.xlib_common_dialog_normal_two_line_center

    /**
     * Skips the call when this instance is already visible. Exceptions from the show transaction
     * are printed, not thrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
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
        // An exception anywhere in this block is printed, and the steps after it are skipped, so
        // later views may be left without text or click listeners.
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvDialogContent = rootView.findViewById<TextView>(R.id.tvDialogContent)
            val tvLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val title = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            // The content text uses the "content" key. Like the other texts, it becomes empty when
            // the arguments or the key are absent.
            val content = arguments?.getString(NORMAL_DIALOG_CONFIG_CONTENT) ?: ""
            tvDialogTitle.text = title
            tvDialogContent.text = content
            tvLeft.text = leftText
            tvRight.text = rightText
            // The listener receives this button callback and, because the dialog is dismissed,
            // onDismiss as well.
            tvLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvRight.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight()
            }
            // Tapping the container closes the dialog without a button callback.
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
     * A cancel also dismisses the dialog, so the listener gets onDismiss in addition to onCancle.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        /**
         * Example: NormalTwoLineDialogConfig("Title", "Body", "No", "Yes") stores "Title" under
         * "titleText", "Body" under "content", "No" under "leftText" and "Yes" under "rightText".
         * These are the four keys initView reads back.
         */
        @JvmStatic
        fun newInstance(normalTwoLineDialogConfig: NormalTwoLineDialogConfig): NormalCenterTwoLineDialog {
            val normalCenterTwoLineDialog = NormalCenterTwoLineDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText)
            args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText)
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title)
            args.putString(NORMAL_DIALOG_CONFIG_CONTENT, normalTwoLineDialogConfig.content)
            normalCenterTwoLineDialog.arguments = args
            return normalCenterTwoLineDialog
        }
    }
}
