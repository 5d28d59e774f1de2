/*
 * A centered dialog fragment, as tall as its content, that shows a caller-supplied title with one
 * action button and a close icon. newInstance puts the title into the arguments Bundle, and
 * initView reads it back and wires the clicks when the root view arrives. Both controls dismiss
 * the dialog and then report to the listener: the button as clickRight, the icon as clickLeft. The
 * listener also hears of dismissal and cancellation; it is a plain field, not kept in the Bundle,
 * so it must be set on each instance that is shown.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.yx.yunxhs.R

/**
 * 居中显示、带标题、一个按钮和关闭图标的弹窗
 */
class NormalCenterSingleDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_center_empty_medical

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected override var mGravity = Gravity.CENTER


    /**
     * The explicit setter function below would clash on the JVM with this property's generated
     * setter, so the property setter is given a different JVM name.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        @JvmStatic
        fun newInstance(title: String): NormalCenterSingleDialog {
            return NormalCenterSingleDialog().apply {
                val bundle = Bundle()
                bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, title)
                arguments = bundle
            }
        }
    }

    fun show(manager: FragmentManager) {
        // Skips a second show while this instance is already on screen.
        if (isVisible) {
            return
        }
        // Failures from the fragment transaction, such as showing after the host saved its state,
        // are printed and swallowed, so the caller gets no signal that nothing appeared.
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
            val tvGotoKit = rootView.findViewById<TextView>(R.id.tvGotoKit)
            val ivDelete = rootView.findViewById<ImageView>(R.id.ivDelete)
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)

            // Missing arguments or a missing key both fall back to an empty title.
            var titleTxt = (arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: "")
            tvDialogTitle.text = titleTxt


            tvGotoKit.setOnClickListener {
                // The dialog closes first, then the listener runs.
                dismiss()
                onNormalDialogListener?.clickRight()
            }

            ivDelete.setOnClickListener {
                dismiss()
                // The close icon is reported through the left-button callback, because there is no
                // separate close callback.
                onNormalDialogListener?.clickLeft()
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
     * A cancel by back press also dismisses the dialog, so the listener gets onCancle and then
     * onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
