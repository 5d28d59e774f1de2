/*
 * Shows a cancelable dialog at the bottom of the screen that displays one suggestion text passed
 * in through newInstance. The text travels in the fragment arguments bundle. It is read back in
 * initView once the base class hands over the inflated root, and it is put into tvContent. The
 * cancel button only dismisses. Dismiss and cancel events go to onNormalDialogListener, so the
 * caller must set it before the dialog closes to receive them.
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
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R

/**
 *
 *    desc   :  首页检测建议dialog
 */
class HomeSuggestDialog : BaseDialogFragment() {

    companion object {

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data"


        /**
         * 获得实例
         */
        @JvmStatic
        fun newInstance(
            suggest: String
        ): HomeSuggestDialog {
            return HomeSuggestDialog()
                .apply {
                    // Keeping the text in the arguments bundle rather than in a field lets it come
                    // back when the fragment is re-created, because the bundle is restored with
                    // the fragment.
                    arguments = Bundle().apply {
                        putString(NORMAL_DIALOG_CONFIG_DATA, suggest)
                    }
                }
        }

    }

    override val layoutId: Int = R.layout.dialog_home_suggest


    fun show(manager: FragmentManager) {
        // A second show while the dialog is already visible is skipped, and any exception from
        // show is only printed, so callers get no sign of failure.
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

    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    var onNormalDialogListener: OnNormalContentDialogListener? = null

    private fun initView(rootView: View?) {
        if (rootView== null){
            return
        }
        try {
            //初始化控件
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val tvContent = rootView.findViewById<TextView>(R.id.tvContent)

            //赋值
            val content: String? = arguments?.getString(NORMAL_DIALOG_CONFIG_DATA)

            // A missing argument leaves content null, which shows an empty text view.
            tvContent.text = content

            //点击事件
            tvCancel.setOnClickListener {
                dismiss()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after the base dismissal work, so the listener runs once the dialog is already
        // closing.
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

}
