/*
 * Shows a centered reminder dialog with a title and a single confirm button, and forwards the
 * button click, cancel and dismiss events to an OnNormalDialogListener. newInstance stores only
 * the title in the arguments, and initView reads it back once the base class supplies the root
 * view. outSize makes the dialog cancelable, so cancelling reaches onCancel.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R

class SixMinRemindDialog: BaseDialogFragment() {

    /**
     * The renamed setter keeps the property setter's JVM signature apart from the explicit
     * setOnNormalDialogListener method.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }


    companion object{
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        @JvmStatic
        fun newInstance(title: String): SixMinRemindDialog {
            val fragment = SixMinRemindDialog()
            val bundle = Bundle()
            bundle.putString("titleText",title)
            fragment.arguments = bundle
            return fragment
        }

    }
    override val layoutId: Int = R.layout.dialog_sixmin_remind

    /**
     * Returns early while the dialog is visible and prints any exception from show.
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
        if (rootView == null) return
        try {
            val tvDialogTitle: TextView = rootView.findViewById(R.id.tvDialogTitle)
            val tvBtnRight: TextView = rootView.findViewById(R.id.tvBtnRight)
            // A missing title argument leaves the title empty.
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)?:""
            LogUtils.i(">>>>>>>$tvDialogTitle $tvBtnRight")

            tvDialogTitle.text = titleText

            tvBtnRight.text = "好的"

            // The listener is called before dismiss, so clickRight runs ahead of the onDismiss
            // forwarded below.
            tvBtnRight.setOnClickListener {
                onNormalDialogListener?.clickRight()
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override var mGravity: Int = Gravity.CENTER

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * Setting isCancelable lets the user cancel the dialog, which calls onCancel and then the
     * listener's onCancle.
     */
    override fun outSize() {
        isCancelable = true
    }

    /**
     * Every dismissal, including the one after the button click, also reaches the listener's
     * onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
