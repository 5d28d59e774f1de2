/*
 * Shows a dialog at the bottom of the screen with a title, two buttons and a non-cyclic wheel
 * listing TaskNameBean items, and reports the chosen index. newInstance stores the config texts,
 * the starting index and the list in the fragment arguments. initView reads them and replaces
 * data, then attaches the lazily built adapter and tracks scrolling in selectIndex. Confirm
 * reports selectIndex as a string and the left button reports clickLeft. Dismiss and cancel events
 * are also forwarded to onNormalDialogListener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.plan.data.TaskNameBean

class TaskNameDialog : BaseDialogFragment() {

    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override val layoutId= R.layout.dialog_singlewheel
    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var onNormalDialogListener: OnNormalContentDialogListener? = null

    /**
     * Built on first access from whatever list data holds at that moment. initView replaces data
     * before the wheel first reads adapter, so the adapter wraps the argument list rather than the
     * initial empty one.
     */
    private val adapter by lazy {
        ArrayWheelAdapter(data)
    }
    /**
     * Holds the wheel items. selectIndex holds the index reported on confirm and is updated each
     * time the wheel settles on an item.
     */
    var data= arrayListOf<TaskNameBean>()
    var selectIndex=0
    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            val wheelView = rootView.findViewById<WheelView>(R.id.viewLeftSelect)

            val d = arguments?.getSerializable(NORMAL_DIALOG_CONFIG_DATA)
            // The serialized list is cast without a type check. Without a list argument the empty
            // default stays, and the wheel shows no items.
            if (d != null) this.data = d as ArrayList<TaskNameBean>
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            // Without a stored index the wheel starts at 1, not 0. newInstance always stores one,
            // so this default only applies to dialogs built some other way.
            selectIndex = arguments?.getInt(NORMAL_DIALOG_CONFIG_CURRENT, 1) ?: 1

            wheelView.setDividerType(WheelView.DividerType.FILL)
            wheelView.setTextSize(18F)
            // The current item is set before the adapter is attached. selectIndex keeps this
            // starting value until the user scrolls, so confirming without scrolling reports the
            // starting index.
            wheelView.setCurrentItem(selectIndex)
            wheelView.setCyclic(false)
            wheelView.adapter = adapter
            tvTitle.text = titleText

            wheelView.setOnItemSelectedListener { index ->
                selectIndex = index
             }
            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            val selectPos = wheelView.currentItem
            // The left button closes the dialog and reports clickLeft; the selection is not passed
            // on.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            // Confirm reports the position as text, e.g. choosing the third item sends "2"; the
            // caller maps it back to its own list.
            tvBtnRight.setOnClickListener(View.OnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight(selectIndex.toString())
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards every dismissal to the listener, including those triggered by the buttons calling
     * dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancellation is reported through onCancle, separately from onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            current:Int,
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            data: ArrayList<TaskNameBean>
        ): TaskNameDialog {
            val fragment = TaskNameDialog()
            val args = Bundle().apply {
                putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?:"" )
                putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?:"")
                putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
                putInt(NORMAL_DIALOG_CONFIG_CURRENT, current)
                // The list is stored as Serializable, so its TaskNameBean elements must be
                // serializable for the arguments to survive being saved and restored.
                putSerializable(NORMAL_DIALOG_CONFIG_DATA, data)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * These keys are shared by newInstance and initView; a mismatch silently falls back to
         * empty texts, index 1 or an empty list.
         */
        private val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        private val NORMAL_DIALOG_CONFIG_DATA = "data"

    }

}
