/*
 * Shows a dialog fragment anchored to the bottom of the screen that lists one tappable row per
 * DialogTextItem above a cancel row. newInstance passes the items to the constructor. When the
 * view is built, initView inflates one row per item and stores the item as the row's tag. A tap on
 * a row hands that item to onPositive. A tap on the cancel text, or on the gap above it, calls
 * onNegative and dismisses. Dismiss and cancel events run the base handling first and then go to
 * their own listeners.
 */
package com.veltatix.xlib.widgets.dialog.bottom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.commondialog.OnDialogCancleListener
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.commondialog.OnDialogDismissListener
import com.veltatix.xlib.R
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment

/**
 * <pre></pre>
 *     desc   : 底边弹出dialog
 * </pre>
 */
class NormalBottomSheetDialog private constructor(private val tvItemDatas: ArrayList<DialogTextItem>) :
    BaseDialogFragment() {

    /**
     * Starts with an empty list, so the dialog built from this form shows no item rows.
     */
    constructor() : this(ArrayList())

    override val layoutId: Int = R.layout.xlib_common_dialog_bottom_sheet

    /**
     * Both values override the base class's placement: the dialog sits at the bottom and its
     * height wraps its content.
     */
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Read only once while the view is built, so it must be set before showing; only its text is
     * used.
     */
    var cancelConfig: DialogTextItem? = null
    private var onConfirmClickListener: OnDialogClickListener? = null
    /**
     * Read at click time, so it can be set or replaced after the dialog is shown.
     */
    fun setOnConfirmClickListener(listener: OnDialogClickListener?) {
        onConfirmClickListener = listener
    }
    var onDialogDismissListener: OnDialogDismissListener? = null
    var onDialogCancleListener: OnDialogCancleListener? = null
    private var needCancel: Boolean = true
    /**
     * When false, tapping an item still calls onPositive but leaves the dialog open; cancel taps
     * dismiss either way.
     */
    var itemClickDismiss: Boolean = true

    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            // Any exception from show is printed and swallowed, so the caller gets no error and no
            // dialog appears.
            super.show(manager, "BottomSheetDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(tvItemDatas: ArrayList<DialogTextItem> = ArrayList())
                : NormalBottomSheetDialog {
            return NormalBottomSheetDialog(tvItemDatas).apply {
                // The arguments bundle stays empty because the items travel through the
                // constructor.
                arguments = Bundle()
            }
        }
    }

    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val llContainer = rootView.findViewById<LinearLayout>(R.id.llContainer)
            val gapAboveCancel = rootView.findViewById<View>(R.id.gapAboveCancel)
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val size = tvItemDatas.size
            for (index in 0 until size) {
                val textItem = tvItemDatas[index]
                val item = LayoutInflater.from(context).inflate(
                    R.layout.xlib_common_dialog_textview_item,
                    llContainer,
                    false
                ) as FrameLayout
                // The click handler reads the item back from the tapped view's tag, not from the
                // loop variable.
                item.tag = textItem
                item.setOnClickListener { v ->
                    onConfirmClickListener?.onPositive(v.tag as DialogTextItem)
                    if (itemClickDismiss) dismiss()
                }
                val tvText = item.findViewById<TextView>(R.id.tvText)
                tvText.text = StringUtils.trimToEmpty(textItem.text)
                val lineBottom = item.findViewById<View>(R.id.lineBottom)
                // Only the first row hides its divider; with three items, rows 1 and 2 keep
                // theirs.
                if (index == 0) lineBottom.visibility = View.GONE
                // Inserting at the loop index keeps list order and places the rows ahead of any
                // children already in the container.
                llContainer.addView(item, index)
            }
            tvCancel.setOnClickListener {
                onConfirmClickListener?.onNegative()
                dismiss()
            }
            gapAboveCancel.setOnClickListener {
                onConfirmClickListener?.onNegative()
                dismiss()
            }
            if (cancelConfig != null) {
                tvCancel.text = StringUtils.trimToEmpty(cancelConfig?.text) ?: "ß"
            }
            if (!needCancel) {
                tvCancel.visibility = View.GONE
                gapAboveCancel.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any failure while building is printed, and rows added before it stay on screen.
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismissListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDialogCancleListener?.onCancle()
    }

}
