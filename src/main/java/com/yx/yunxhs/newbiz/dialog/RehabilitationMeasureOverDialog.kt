/*
 * Builds a centered notice dialog that shows a title and a content text and has one close button.
 * newInstance stores the two strings in the fragment arguments. show adds the fragment under a
 * fixed tag. initViewWithRoot fills the views from those arguments and wires the button. A tap on
 * the button reports onCancle, and through the dismiss override also onDismiss, to the optional
 * listener.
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

class RehabilitationMeasureOverDialog : BaseDialogFragment() {

    /**
     * The function below has the same JVM signature as the property's generated setter, so this
     * annotation renames the generated one to avoid a declaration clash.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"

        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"

        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        /**
         * Only title and content are stored, exactly as passed.
         */
        @JvmStatic
        fun newInstance(
            title: String, content: String
        ): RehabilitationMeasureOverDialog {
            val normalCenterTwoLineDialog = RehabilitationMeasureOverDialog()

            val fragmentArgs = Bundle()
            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_TITLE, title
            )

            fragmentArgs.putString(
                NORMAL_DIALOG_CONFIG_CONTENT, content
            )


            normalCenterTwoLineDialog.arguments = fragmentArgs

            return normalCenterTwoLineDialog
        }
    }

    /**
     * 显示对话框
     */
    fun show(manager: FragmentManager) {
        // Returns early while the dialog is on screen; the tag is the same one
        // RehabilitationGoalsDialog uses.
        if (isVisible) {
            return
        }

        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * When the base class calls this hook, back press and outside touches stop closing the dialog,
     * so tvCancel is the user's way out and reports onCancle itself.
     */
    override fun outSize() {
        isCancelable = false
    }

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }

        try {
            val tvCancel = rootView.findViewById<TextView>(com.hyphenate.easeui.R.id.tvCancel)
            val tvTitle = rootView.findViewById<TextView>(com.veltatix.xlib.R.id.tvTitle)
            val tvContent = rootView.findViewById<TextView>(com.yx.yunxhs.R.id.tvContent)
            // These are null if the arguments lack the keys; a TextView shows null text as empty.
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
            val content = arguments?.getString(NORMAL_DIALOG_CONFIG_CONTENT)
            tvTitle.text = titleText
            tvContent.text = content
            // dismiss also leads to the onDismiss override, so one tap delivers both onCancle and
            // onDismiss.
            tvCancel.setOnClickListener {
                dismiss()
                if (onNormalDialogListener != null) {
                    onNormalDialogListener!!.onCancle()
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

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    override val layoutId: Int = com.yx.yunxhs.R.layout.dialog_rehabilitation_over

    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override var mGravity: Int = Gravity.CENTER


}
