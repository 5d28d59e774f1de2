/*
 * Builds a bottom-placed dialog fragment with a title, a text input showing a hint, and two
 * buttons, and reports the user's choice to an optional listener. newInstance stores the texts in
 * the fragment arguments. show adds the fragment under a fixed tag. initViewWithRoot reads the
 * arguments back to fill the views and wire the buttons. The button handlers and the dismiss and
 * cancel overrides share only the listener field, which is read when each callback fires, so it
 * can be set any time after newInstance.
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

class RehabilitationGoalsDialog : BaseDialogFragment() {

    /**
     * Read when each callback fires rather than captured, so it can be assigned or replaced at any
     * time; when it is null, the buttons still close the dialog but nothing is reported.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"

        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"

        /**
         * Null left, right and title texts are stored as empty strings, so initView never reads
         * null for them; the hint is stored as passed. Keeping the texts in arguments lets them
         * survive the fragment being recreated.
         */
        @JvmStatic
        fun newInstance(
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig, hint: String
        ): RehabilitationGoalsDialog {
            val normalCenterTwoLineDialog = RehabilitationGoalsDialog()

            val fragmentArgs = Bundle()
            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: ""
            )
            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: ""
            )
            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: ""
            )
            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_HINT, hint
            )
            normalCenterTwoLineDialog.arguments = fragmentArgs

            return normalCenterTwoLineDialog
        }
    }

    /**
     * 显示对话框
     */
    fun show(manager: FragmentManager) {
        // Returns early while the dialog is already on screen.
        if (isVisible) {
            return
        }

        // An exception from the framework show, such as FragmentManager's IllegalStateException
        // after its state is saved, is printed and swallowed, so the caller gets no signal that
        // the dialog did not appear.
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
        if (rootView == null) {
            return
        }

        // If a view is missing, the property assignments below throw; the catch prints the error,
        // and the remaining setup, including the click listeners, is skipped.
        try {
            rootView.findViewById<View>(com.hyphenate.easeui.R.id.llContainer)
            val tvDialogTitle = rootView.findViewById<TextView>(com.hyphenate.easeui.R.id.tvDialogTitle)
            val etInput = rootView.findViewById<TextView>(com.yx.yunxhs.R.id.etInput)

            val tvBtnLeft = rootView.findViewById<TextView>(com.hyphenate.easeui.R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(com.hyphenate.easeui.R.id.tvBtnRight)

            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val hint = arguments?.getString(NORMAL_DIALOG_CONFIG_HINT) ?: ""

            tvDialogTitle.text = titleText
            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            etInput.hint = hint

            // dismiss also leads to the onDismiss override below, so the listener receives
            // onDismiss as well as clickLeft.
            tvBtnLeft.setOnClickListener {
                dismiss()
                if (onNormalDialogListener != null) {
                    onNormalDialogListener!!.clickLeft()
                }
            }

            tvBtnRight.setOnClickListener {
                dismiss()
                if (onNormalDialogListener != null) {
                    // The input is read at click time and trimmed, e.g. "  30 min " is passed as
                    // "30 min"; an empty field gives an empty string.
                    onNormalDialogListener!!.clickRight(etInput.text.toString().trim())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    /**
     * Called on back press or an outside touch; the platform then dismisses the dialog too, so the
     * listener receives both onCancle and onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    override val layoutId: Int = com.yx.yunxhs.R.layout.dialog_step_plan

    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT


    /**
     * Overrides the base-class placement with bottom gravity; mHeight above sizes the window to
     * its content.
     */
    override var mGravity: Int = Gravity.BOTTOM
    
}
