/*
 * Shows a cancelable centered confirmation dialog with a title and two buttons whose texts come
 * from newInstance. The three strings are stored in the arguments bundle and applied in initView
 * once the base class supplies the inflated root. The left button only dismisses. The right button
 * calls the listener's clickRight and then dismisses, so the listener sees clickRight before
 * onDismiss. Cancel and dismiss events also go to onNormalDialogListener, which callers can set
 * either through the property or through setOnNormalDialogListener.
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

class NormalCenterDialog : BaseDialogFragment() {

    companion object {

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"

        /**
         * 获得实例
         */
        @JvmStatic
        fun newInstance(
            title: String,
            leftText: String,
            rightText: String
        ): NormalCenterDialog {
            return NormalCenterDialog()
                .apply {
                    arguments = Bundle().apply {
                        LogUtils.i("leftText$leftText")
                        putString(NORMAL_DIALOG_CONFIG_TITLE, title)
                        putString(NORMAL_DIALOG_CONFIG_LEFT, leftText)
                        putString(NORMAL_DIALOG_CONFIG_RIGHT, rightText)
                    }
                }
        }

    }

    override val layoutId: Int = R.layout.dialog_normal_center


    fun show(manager: FragmentManager) {
        // A second show while the dialog is already visible is ignored, and exceptions from show
        // are only printed.
        if (isVisible) {
            return
        }
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    override fun outSize() {
        isCancelable = true
    }

    override var mGravity: Int = Gravity.CENTER

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * Renames the property's generated JVM setter so it does not clash with the explicit
     * setOnNormalDialogListener function below, which would otherwise have the same JVM signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalDialogListener?) {
        onNormalDialogListener = listener
    }

    /**
     * 初始化dialog view
     * @param rootView
     */
    private fun initView(rootView: View?) {
        if (rootView== null){
            return
        }
        try {
            //初始化控件
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)

            //赋值
            val title: String = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val left: String = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val right: String = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            LogUtils.i(">>>>>>>$tvDialogTitle $tvBtnRight $left")
            tvBtnLeft.text = left
            tvBtnRight.text = right
            tvDialogTitle.text = title

            //点击事件
            tvBtnLeft.setOnClickListener {
                dismiss()
            }
            tvBtnRight.setOnClickListener {
                // The listener call comes before dismiss, so clickRight runs while the dialog is
                // still showing.
                onNormalDialogListener?.clickRight()
                dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called for every dismissal, including the one after the right button, so a listener
        // cannot treat onDismiss as the user declining.
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

}
