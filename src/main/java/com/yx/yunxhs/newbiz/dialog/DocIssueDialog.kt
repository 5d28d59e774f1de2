/*
 * Shows a sheet anchored to the bottom, sized to its content, with a title, a value, its unit and
 * one right-hand button. newInstance flattens a NormalTwoLineDialogConfig plus the value and unit
 * strings into string arguments. initView reads them back with an empty-string fallback, so absent
 * keys leave blank text instead of failing. The right button dismisses the sheet, and the optional
 * listener then hears onDismiss; when the dialog is cancelled instead, it hears onCancle first.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R

import kotlin.jvm.JvmStatic

class DocIssueDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_step_issue
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * JvmName renames the generated property setter so it does not clash on the JVM with the
     * explicit setOnNormalDialogListener below, which Java callers can use.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }


    /**
     * Ignored while the dialog is already on screen; exceptions from the fragment transaction,
     * such as one thrown after the host has saved its state, are printed and dropped.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        rootView ?: return
        try {
            val llContainer: View = rootView.findViewById(R.id.llContainer)
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvInput = rootView.findViewById<TextView>(R.id.tvInput)
            val tvUnit = rootView.findViewById<TextView>(R.id.tvUnit)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            // Each key falls back to "" when the arguments or the key are absent.
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT)?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT)?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)?: ""
            val hint = arguments?.getString(NORMAL_DIALOG_CONFIG_HINT)?: ""
            val unit = arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT)?: ""

            tvDialogTitle.text = titleText
            tvUnit.text = unit
            tvBtnRight.text = rightText
            // The value passed to newInstance as data is shown here as the text of tvInput, though
            // it is stored under the hint key.
            tvInput.text = hint
            // Closes through dismiss(), so only onDismiss reaches the listener, not onCancle.
            tvBtnRight.setOnClickListener {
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

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_UNIT = "unit"
        @JvmStatic
        fun newInstance(normalTwoLineDialogConfig: NormalTwoLineDialogConfig,data:String,unit:String): DocIssueDialog {
            val fragment = DocIssueDialog()

            val args = Bundle()
            // Null config fields become "", so initView finds a string for each of them.
            args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText?: "")
            args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText?: "")
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title?: "")
            args.putString(NORMAL_DIALOG_CONFIG_HINT, data)
            args.putString(NORMAL_DIALOG_CONFIG_UNIT, unit)

            fragment.arguments = args
            return fragment
        }
    }
}
