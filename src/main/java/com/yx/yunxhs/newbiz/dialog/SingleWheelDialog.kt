/*
 * Shows a bottom-anchored dialog with one non-cyclic wheel of strings and two buttons, then
 * reports the chosen row index through an OnNormalContentDialogListener. newInstance packs the
 * titles, starting index and list into the fragment arguments, and initView reads them back once
 * the base class supplies the root view. selectIndex is shared between initView's wheel listener
 * and the right-button click, so the reported value is always the last row the wheel settled on.
 * Dismiss and cancel events are forwarded to the same listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R

class SingleWheelDialog: BaseDialogFragment() {

    /**
     * The renamed setter gives Java callers onNormalDialogListener(...) for the property, so it
     * does not share a JVM signature with the explicit setOnNormalDialogListener method below.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    /**
     * These keys must equal the string literals written in newInstance, because initView reads the
     * arguments only through these constants.
     */
    companion object{
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data";

        @JvmStatic
        fun newInstance(current:Int,config: NormalTwoLineDialogConfig,data:ArrayList<String>): SingleWheelDialog {
            val fragment = SingleWheelDialog()
            val bundle = Bundle()
            bundle.putString("leftText",config.leftText?:"")
            bundle.putString("rightText",config.rightText?:"")
            bundle.putString("titleText",config.title?:"")
            bundle.putInt("current",current)
            bundle.putStringArrayList("data",data)
            fragment.arguments = bundle
            return fragment
        }
    }
    override val layoutId: Int = R.layout.dialog_singlewheel

    /**
     * If the dialog is already visible, nothing happens; any exception thrown by show is printed
     * rather than propagated.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hands the root view from the base class to initView.
     */
    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }
    var data = ArrayList<String>()
    /**
     * The lazy adapter wraps whatever list data holds on first access; that access is setAdapter
     * in initView, after data has been replaced by the argument list.
     */
    private val adapter: ArrayWheelAdapter<String?> by lazy { ArrayWheelAdapter(data) }

    /**
     * Starts from the "current" argument and is overwritten by every wheel selection; it is the
     * value sent on the right click.
     */
    var selectIndex :Int = 0

    /**
     * A null root does nothing; a failed lookup or cast is printed, which can leave the dialog
     * partly set up.
     */
    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val llContainer: View = rootView.findViewById(R.id.llContainer)
            val tvBtnLeft: TextView = rootView.findViewById(R.id.tvBtnLeft)
            val tvDialogTitle: TextView = rootView.findViewById(R.id.tvDialogTitle)
            val tvBtnRight: TextView = rootView.findViewById(R.id.tvBtnRight)
            val wheelView: WheelView = rootView.findViewById(R.id.viewLeftSelect)
            // Without a "data" argument the empty list stays in place, so the wheel shows no rows.
            data = arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATA) ?: data
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT)?:""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT)?:""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)?:""
            // A missing "current" entry makes the wheel start at row 1, not 0.
            selectIndex = arguments?.getInt(NORMAL_DIALOG_CONFIG_CURRENT, 1)?:1
            //显示模式
            wheelView.setDividerType(WheelView.DividerType.FILL)
            wheelView.setTextSize(18f)
            wheelView.currentItem = selectIndex
            //循环滚动
            wheelView.setCyclic(false)
            //设置数据源
            wheelView.setAdapter(adapter)

            tvDialogTitle.text = titleText
            // Keeps selectIndex in step with the wheel, e.g. scrolling from row 2 to row 0 sets it
            // to 0.
            wheelView.setOnItemSelectedListener { selectIndex =it }

            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            val index = wheelView.currentItem

            // Closes the dialog and reports the left click with no index.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            // Closes first, then sends the index as text: with rows ["A","B","C"] and "B" chosen,
            // the listener gets "1".
            tvBtnRight.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight(selectIndex.toString())
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * Forwards every dismissal, whichever button or cancel caused it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancel is forwarded on its own, in addition to the onDismiss call above.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
