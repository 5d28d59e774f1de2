/*
 * Shows a dialog at the bottom of the screen with a title, one text field with a unit label, and
 * two buttons. The companion newInstance puts the config texts, hint, preset value and unit into
 * the fragment arguments. initView, called through initViewWithRoot, reads them back by the same
 * keys and binds the views. Button taps dismiss the dialog and report to onNormalDialogListener,
 * which also receives the dismiss and cancel callbacks; with no listener set, the events are
 * dropped.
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
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils

class StepPlanDialog : BaseDialogFragment() {

    /**
     * Anchors the dialog to the bottom of the screen and lets its height follow the layout content
     * instead of a fixed size.
     */
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override val layoutId= R.layout.dialog_step_plan
    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    fun show(manager: FragmentManager) {
        // An instance that is already visible is not shown again. Any exception thrown by show is
        // printed and swallowed, so the caller gets no signal that the dialog did not appear.
        if (isVisible) return
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Java setter is renamed so its JVM signature does not clash with the explicit
     * setOnNormalDialogListener below; both assign the same field.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    private fun initView(rootView: View?) {
        // Without a root view nothing is bound, and neither button gets a click listener.
        if (rootView == null) return
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val etInput = rootView.findViewById<TextView>(R.id.etInput)
            val tvUnit = rootView.findViewById<TextView>(R.id.tvUnit)
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            // Each missing argument falls back to an empty string, so a dialog created without
            // newInstance shows blank texts instead of failing.
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val hint = arguments?.getString(NORMAL_DIALOG_CONFIG_HINT) ?: ""
            val data = arguments?.getString(NORMAL_DIALOG_CONFIG_DATA) ?:""
            val unit = arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) ?:""
            tvTitle.text = titleText
            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            tvUnit.text = unit
            // An empty preset value leaves the field empty with the hint visible; otherwise the
            // value is prefilled, e.g. data "8000" shows 8000 and the hint stays hidden behind it.
            if(data==""){
                etInput.setHint(hint)
            }else{
                etInput.text=data
            }

            // The left button only closes the dialog and reports clickLeft; whatever was typed is
            // not passed on.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvBtnRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // When Utils.isFastClick() returns true, the tap is dropped before dismissing
                    // or reporting anything.
                    if (Utils.isFastClick()) {
                        return
                    }
                    dismiss()
                    // The listener receives the field text with surrounding whitespace trimmed,
                    // e.g. " 6000 " becomes "6000". It is not checked or parsed here.
                    onNormalDialogListener?.clickRight(etInput.text.toString().trim())
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards every dismissal to the listener after the base class handles it, including the ones
     * caused by the buttons calling dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancellation is reported through the listener's onCancle, separately from onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            hint:String,
            data:String,
            unit:String
        ): StepPlanDialog {
            val fragment = StepPlanDialog()
            // Null texts in the config are stored as empty strings; hint, data and unit are stored
            // as given.
            val args = Bundle().apply {
                putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?:"" )
                putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?:"")
                putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
                putString(NORMAL_DIALOG_CONFIG_HINT, hint)
                putString(NORMAL_DIALOG_CONFIG_DATA, data)
                putString(NORMAL_DIALOG_CONFIG_UNIT, unit)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * These keys must match between newInstance and initView; a mismatched key silently yields
         * an empty text.
         */
        private val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private val NORMAL_DIALOG_CONFIG_DATA = "data"
        private val NORMAL_DIALOG_CONFIG_UNIT = "unit"

    }

}
