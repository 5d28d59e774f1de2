/*
 * A bottom-anchored dialog fragment that shows a title, a body text and a cancel button that
 * closes it. newInstance trims both strings and stores them in the arguments; initViewWithRoot
 * binds the views; onViewCreated reads the arguments back into those views.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R

/**
 * Instances should come from newInstance, which stores title and
 * content in the arguments bundle that the fragment framework restores on recreation.
 */
class NormalBottomTextAlertDialog : BaseDialogFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView

    override val layoutId: Int = R.layout.dialog_normal_bottom_text_alert_layout
    /**
     * These base-class overrides put the dialog at the bottom of the window, with its height
     * wrapping the content.
     */
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT


    fun show(manager: FragmentManager) {
        // If the dialog is already visible, the call does nothing, so repeated calls never stack a
        // second copy.
        if (isVisible) {
            return
        }

        try {
            // Any exception from the fragment transaction is printed rather than thrown, so the
            // caller never sees a failed show.
            show(manager, "NormalBottomTextAlertDialog")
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

        try {

            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            // This title view is looked up by an id from the xlib library's resources, not this
            // app's.
            tvTitle = rootView.findViewById(com.veltatix.xlib.R.id.tvTitle)
            tvContent = rootView.findViewById(R.id.tvContent)


            tvCancel.setOnClickListener { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or a key are missing, the text falls back to an empty string.
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val content = arguments?.getString(ARG_CONTENT) ?: ""

        // Both lateinit views must already be bound by initViewWithRoot, or these assignments
        // throw UninitializedPropertyAccessException.
        tvTitle.text = title
        tvContent.text = content

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }


    companion object {

        private const val ARG_TITLE = "argTitle"
        private const val ARG_CONTENT = "argContent"

        @JvmStatic
        fun newInstance(title: String, content: String): NormalBottomTextAlertDialog {
            val dialog = NormalBottomTextAlertDialog()

            val args = Bundle()
            // Trimming to empty turns the stored strings into the ones the views will show.
            args.putString(ARG_TITLE, StringUtils.trimToEmpty(title))
            args.putString(ARG_CONTENT, StringUtils.trimToEmpty(content))
            dialog.arguments = args

            return dialog
        }
    }
}
