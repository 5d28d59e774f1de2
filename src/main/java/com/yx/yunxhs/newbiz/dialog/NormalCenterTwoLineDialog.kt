/*
 * A centered dialog fragment, as tall as its content, with a title, a body text and two labelled
 * buttons. The texts come from a NormalTwoLineDialogConfig and are copied into the arguments
 * Bundle by newInstance. initView reads them back into the views and maps the left and right
 * buttons to clickLeft and clickRight, dismissing before each callback. Dismissal and cancellation
 * are forwarded to the same optional listener. The listener is held only in a field, so a fragment
 * the system recreates from its Bundle starts with no listener.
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
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R

class NormalCenterTwoLineDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_health_editor_delete

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected override var mGravity = Gravity.CENTER


    /**
     * Not saved in the arguments, so it must be assigned on the instance that is shown.
     */
    var onNormalDialogListener: OnNormalDialogListener? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        @JvmStatic
        fun newInstance(normalTwoLineDialogConfig: NormalTwoLineDialogConfig): NormalCenterTwoLineDialog {
            return NormalCenterTwoLineDialog().apply {
                val bundle = Bundle()
                // Each null config field is stored as an empty string, so all four keys are always
                // present. For example, a config with only a title gives two blank buttons and an
                // empty body.
                bundle.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
                bundle.putString(
                    NORMAL_DIALOG_CONFIG_RIGHT,
                    normalTwoLineDialogConfig.rightText ?: ""
                )
                bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
                bundle.putString(
                    NORMAL_DIALOG_CONFIG_CONTENT,
                    normalTwoLineDialogConfig.content ?: ""
                )
                arguments = bundle
            }
        }
    }

    fun show(manager: FragmentManager) {
        // Avoids adding a second copy while this instance is already shown.
        if (isVisible) {
            return
        }
        // Exceptions from the show transaction are only printed, so a failed show is silent to the
        // caller.
        try {
            show(
                manager,
                "NormalCenterTwoLineDialog"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)

            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvDialogContent = rootView.findViewById<TextView>(R.id.tvDialogContent)
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)


            // The extra fallback covers a fragment created without newInstance, whose arguments
            // are null.
            val btnLeftText = (arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: "")
            val btnRightText = (arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: "")
            val titleText = (arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: "")
            val content = (arguments?.getString(NORMAL_DIALOG_CONFIG_CONTENT) ?: "")


            tvDialogTitle.text = titleText
            tvDialogContent.text = content

            tvBtnLeft.text = btnLeftText
            tvBtnRight.text = btnRightText


            // The left button closes the dialog and then reports clickLeft.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }

            // The right button follows the same order and reports clickRight.
            tvBtnRight.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight()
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
     * When the dialog is cancelled it is also dismissed, so onCancle comes before onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
