/*
 * Shows a centred status dialog with a success or failure icon and a text message, both passed in
 * through fragment arguments. The companion builds an instance, stores the flag and text in a
 * Bundle, attaches an optional listener and shows it. When the base class supplies the root view,
 * initView reads that Bundle back. Tapping the container dismisses the dialog, and the dismiss and
 * cancel callbacks are forwarded to the listener.
 */
package com.yx.yunxhs.common.widgets.dialog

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

class NormalStatusDialog : BaseDialogFragment() {


    override val layoutId: Int
        get() = R.layout.dialog_mine_bind_status_center

    /**
     * Wraps its content in height and sits at the centre of the screen.
     */
    override var mHeight : Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override var mGravity : Int = Gravity.CENTER


    /**
     * Set this before calling show so the dismiss and cancel events reach it; it stays null when
     * the caller passes none.
     */
    var onNormalDialogListener : OnNormalDialogListener? = null


    /**
     * Returns early when the dialog is already visible. Exceptions from the fragment transaction
     * are printed, not rethrown, so the caller never sees a failed show.
     */
    fun show(manager: FragmentManager) {
        if (this.isVisible ) {
            return
        }
        try {
            show(manager, "MineStatusDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * A null root leaves the dialog empty. Any lookup or binding failure is printed and stops the
     * rest of the setup.
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val flContainer : View = rootView.findViewById(R.id.flContainer)
            val ivStatus : ImageView = rootView.findViewById(R.id.ivStatus)
            val tvStatus : TextView = rootView.findViewById(R.id.tvStatus)

            // Missing arguments fall back to success and an empty text. A dialog built without
            // newInstance therefore shows the success icon with no message.
            val success : Boolean = arguments?.getBoolean(DIALOG_STATUS_SUCCESS, true) ?: true
            val text : String = arguments?.getString(DIALOG_STATUS_TEXT) ?: ""

            ivStatus.setImageResource(if (success) R.drawable.mine_bind_dialog_success
                else R.drawable.mine_bind_dialog_failed)

            tvStatus.text = text

            // The whole container is the tap target for closing.
            flContainer.setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base handling, on every dismissal, including one that follows a tap on
        // the container.
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reports a cancel, such as a back press, separately from the dismiss callback.
        onNormalDialogListener?.onCancle()
    }


    companion object {

        private const val DIALOG_STATUS_SUCCESS = "dialogStatusSuccess"
        private const val DIALOG_STATUS_TEXT = "dialogStatusText"


        /**
         * Puts the flag and text into the arguments under the private keys that initView reads, so
         * they survive fragment recreation.
         */
        @JvmStatic
        fun newInstance(success : Boolean, alertText : String) =
            NormalStatusDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(DIALOG_STATUS_SUCCESS, success)
                    putString(DIALOG_STATUS_TEXT, alertText)
                }
            }


        fun showStatusDialog(status : Boolean, manager: FragmentManager) {
            // Chooses one of two fixed texts from the status and attaches no listener.
            showStatusDialog(status, if (status) "绑定成功" else "绑定失败", manager)
        }


        fun showStatusDialog(status: Boolean, content: String, manager : FragmentManager,
                             onNormalDialogListener : OnNormalDialogListener? = null) {
            // The listener is assigned before show, so no dismiss event can be missed.
            val statusDialog = newInstance(status, content)
            statusDialog.onNormalDialogListener = onNormalDialogListener
            statusDialog.show(manager)
        }

    }


}
