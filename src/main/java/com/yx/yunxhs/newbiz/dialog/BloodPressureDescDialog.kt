/*
 * Shows a title and a block of text in a bottom dialog that one button closes. Both strings are
 * passed to newInstance, stored in the arguments bundle and read back when the view is built. show
 * does nothing while the dialog is visible, and dismiss and cancel events go to an optional
 * listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager

import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R

class BloodPressureDescDialog : BaseDialogFragment() {
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Set this directly before showing; if it is left null, dismiss and cancel only run the base
     * behaviour.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        @JvmStatic
        fun newInstance(title: String, content: String): BloodPressureDescDialog {
            val dialog = BloodPressureDescDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, title)
            args.putString(NORMAL_DIALOG_CONFIG_CONTENT, content)
            dialog.arguments = args
            return dialog
        }
    }


    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.dialog_blood_desc

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    override fun outSize() {
        isCancelable = true
    }

    /**
     * Any exception while binding is printed and leaves the dialog without its text or close
     * handler.
     */
    private fun initView(rootView: View?) {
        if (rootView == null)
            return

        try {

            val tvConfirm: TextView = rootView!!.findViewById(R.id.tvCancel)
            val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
            val tvContent: TextView = rootView.findViewById(R.id.tvContent)


            // A missing key yields null, which leaves that TextView empty.
            val title = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
            val content = arguments?.getString(NORMAL_DIALOG_CONFIG_CONTENT)
            tvTitle.text = title
            tvContent.text = content

            tvConfirm.setOnClickListener { dismiss() }


        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Does nothing if already visible; an exception from the fragment transaction is printed
     * instead of thrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null)
            onNormalDialogListener!!.onDismiss()
    }

    /**
     * A dismiss follows a cancel, so the listener may get onCancle and then onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null)
            onNormalDialogListener!!.onCancle()
    }
}
