/*
 * Shows a centered delete-confirmation dialog. Its title and two button labels are read from the
 * arguments Bundle that the newInstance factories fill, with fixed fallbacks when a key is absent.
 * The caller sets the callback and then calls show. After the view is built, the left button
 * reports false and the right button reports true, while a container tap, cancel or dismissal
 * reports false. Every path goes through deliverResult, whose flag lets the callback fire once per
 * showing.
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

class RecordDeleteDialog : BaseDialogFragment() {

    /**
     * Must be set before the dialog is dismissed or a button is tapped, because onDismiss and
     * onCancel call it.
     */
    private  lateinit var onSelectCallback: (Boolean) -> Unit

    /**
     * True once the callback has run for the current showing; it is cleared in initViewWithRoot.
     */
    private var resultDelivered = false

    /**
     * Example: tapping the right button calls this with true, then dismiss triggers onDismiss,
     * whose call with false returns early, so the caller receives only true.
     */
    private fun deliverResult(selected: Boolean) {
        if (resultDelivered) {
            return
        }
        resultDelivered = true
        onSelectCallback(selected)
    }

    override val layoutId = R.layout.xlib_common_dialog_normal_center

    fun show(manager: FragmentManager) {
        // A second show is skipped while this instance is already visible; any exception thrown by
        // show is printed and swallowed, so the caller gets no error.
        if (isVisible) {
            return
        }

        try {
            show(manager, "NormalCenterDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override var mGravity = Gravity.CENTER
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    fun setOnSelectCallback(onSelectResult: (Boolean) -> Unit) {
        onSelectCallback = onSelectResult
    }

    override fun initViewWithRoot(rootView: View?) {
        // Cleared before the buttons are wired so that a reshown instance can deliver a result
        // again.
        resultDelivered = false
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }

        try {
            val container = rootView.findViewById<View>(R.id.llContainer)
            val txtTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val txtLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val txtRight = rootView.findViewById<TextView>(R.id.tvBtnRight)

            // These fallbacks apply only when a key is absent: newInstance(title) sets just the
            // title and newInstance() sets no arguments, while newInstance(config) always stores
            // all three keys.
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: "取消"
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: "删除"
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: "是否要删除本条记录"

            txtTitle.text = titleText

            txtLeft.text = leftText
            txtRight.text = rightText

            txtLeft.setOnClickListener {
                deliverResult(false)
                dismiss()
            }

            txtRight.setOnClickListener {
                deliverResult(true)
                dismiss()
            }

            // No result is passed here; the resulting onDismiss delivers false.
            container.setOnClickListener {
                dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, but delivers false only when no result was delivered yet in
        // this showing.
        deliverResult(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is followed by onDismiss, which then delivers nothing more.
        deliverResult(false)
    }


    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        @JvmStatic
        fun newInstance(normalDialogConfig: NormalDialogConfig): RecordDeleteDialog {
            return RecordDeleteDialog().apply {
                arguments = Bundle().apply {
                    // A null field is stored as an empty string, so that label shows empty text
                    // rather than the fallback in initView.
                    putString(NORMAL_DIALOG_CONFIG_LEFT, normalDialogConfig.leftText ?: "")
                    putString(NORMAL_DIALOG_CONFIG_RIGHT, normalDialogConfig.rightText ?: "")
                    putString(NORMAL_DIALOG_CONFIG_TITLE, normalDialogConfig.title ?: "")
                }
            }
        }

        @JvmStatic
        fun newInstance(title: String): RecordDeleteDialog {
            return RecordDeleteDialog().apply {
                arguments = Bundle().apply {
                    putString(NORMAL_DIALOG_CONFIG_TITLE, title)
                }
            }
        }

        @JvmStatic
        fun newInstance(): RecordDeleteDialog {
            return RecordDeleteDialog()
        }
    }


}
