/*
 * A centered update prompt with a title fixed in code and a single bottom button. newInstance
 * stores a download URL in the arguments. On a click, initView logs that URL, calls the listener's
 * clickRight and then dismisses. outSize marks the dialog as not cancelable, so back presses and
 * outside taps do not close it. Dismiss and cancel events still go to the optional listener field.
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
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R

class NormalEcgUpDateDialog  : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_app_updata

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected override var mGravity = Gravity.CENTER


    var onNormalDialogListener: OnNormalDialogListener? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHNAME = "bluetoothName"
        private const val NORMAL_DIALOG_CONFIG_BLUETOOTHADDRESS = "bluetoothAddress"
        private const val NORMAL_DIALOG_CONFIG_URL= "url"

        @JvmStatic
        fun newInstance(downloadUrl: String): NormalEcgUpDateDialog {
            return NormalEcgUpDateDialog().apply {
                val bundle = Bundle()
                bundle.putString(NORMAL_DIALOG_CONFIG_URL, downloadUrl)
                arguments = bundle
            }
        }
    }

    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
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
            val btnBottom = rootView.findViewById<TextView>(R.id.BtnBottom)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
            // The title text is set here in code, so callers cannot change it.
            tvTitle.text="发现心电仪新版本，请下载安装后 继续使用"

            // The URL is only logged. clickRight carries no arguments, so a caller that needs the
            // URL must keep the value it passed to newInstance.
            var url = (arguments?.getString(NORMAL_DIALOG_CONFIG_URL) ?: "")

            btnBottom.setOnClickListener {
                LogUtils.i(url)
                // Unlike the other dialogs, the listener runs before dismiss, while the dialog is
                // still showing.
                onNormalDialogListener?.clickRight()
                dismiss()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /*这个dialog不能点击屏幕其他位置消失*/
    override fun outSize() {
        // With cancelling off, a back press or an outside tap leaves the dialog open, so the
        // bottom button is the only way out through this class's own controls.
        isCancelable=false
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
