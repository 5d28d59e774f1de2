/*
 * A bottom dialog fragment shows two scrolling wheels of strings and reports the chosen pair to a
 * listener. newInstance packs the button texts, title, starting right index and both lists into
 * the arguments bundle. initView reads them back from that bundle when it gets the root view,
 * fills the wheels and wires the buttons. The wheel callbacks overwrite the two selection strings,
 * and the right button joins them for the listener. The listener is read at click and close time,
 * so it only has to be set before the user acts.
 */
package com.yx.yunxhs.newbiz.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obrivia.test0813.CustomWheelTextviewView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R

class FoodDialogTwoWheelDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.dialog_food_twowheel

    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override var mGravity = Gravity.BOTTOM

    /**
     * When this is null, the buttons still dismiss the dialog but nothing is reported.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null

    /**
     * Both hold the text last reported by each wheel, not a position; before any report they hold
     * the first left item and the starting right item.
     */
    var selectLeftIndex =""
    var selectRightIndex =""

    /**
     * Both lists are replaced in initView by the lists in the arguments, and they stay empty,
     * leaving empty wheels, when an argument is missing.
     */
    var leftList= arrayListOf<String>()
    var rightList= arrayListOf<String>()

    var rightAdapter: ArrayWheelAdapter<String>? = null

    /**
     * The method returns early when the dialog is already visible, so a repeated call does not
     * stack a second dialog. A failed fragment transaction is printed instead of thrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }

        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initViewWithRoot(viewRoot: View?) {
        initView(viewRoot)
    }

    /**
     * 初始化界面
     */
    private fun initView(viewRoot: View?) {
        // Without a root view nothing is bound, so the dialog shows no data and its buttons do
        // nothing.
        if (null == viewRoot) {
            return
        }
        // A failed lookup or cast stops the rest of the setup, leaving the later listeners unset,
        // and the exception is only printed.
        try {
            val tvLeft = viewRoot.findViewById(R.id.tvBtnLeft) as TextView
            val tvTitle = viewRoot.findViewById(R.id.tvDialogTitle) as TextView
            val tvRight = viewRoot.findViewById(R.id.tvBtnRight) as TextView

            val wheelLeft= viewRoot.findViewById(R.id.viewLeftSelect)as CustomWheelTextviewView
            val wheelRight= viewRoot.findViewById(R.id.viewRightSelect)as CustomWheelTextviewView

            leftList= arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATALEFT)?: leftList
            rightList= arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATARIGHT)?: rightList

            var leftButton: String = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            var rightButton: String = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            var titleContent: String = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            // Holds the texts of the starting items until the wheels report a selection, so a
            // confirm without scrolling sends what is shown.
            val current = arguments?.getInt(NORMAL_DIALOG_CONFIG_CURRENT) ?: 0
            selectLeftIndex = leftList.getOrElse(0) { "" }
            // getOrElse turns an index out of range into an empty string instead of throwing. For
            // example, current 5 with three right items stores "".
            selectRightIndex = rightList.getOrElse(current) { "" }

            tvTitle.text =titleContent
            wheelLeft.setData(leftList)
            wheelRight.setData(rightList)

            tvLeft.text =leftButton
            tvRight.text =rightButton
            // Only the text is kept. The id reported by the wheel goes only to the log.
            wheelLeft.setmOnSelectListener(object : CustomWheelTextviewView.OnSelectListener {
                @SuppressLint("SuspiciousIndentation")
                override fun onSelect(id: Int, text: String) {
                    selectLeftIndex = text;
                    LogUtils.i(id.toString()+"  "+text)
                }
            })
            // This scrolls to the same index whose text was stored as the starting right
            // selection, so the shown item and the stored value agree.
            wheelRight.scrollToPosition(current)
            wheelRight.setmOnSelectListener(object : CustomWheelTextviewView.OnSelectListener {
                @SuppressLint("SuspiciousIndentation")
                override fun onSelect(id: Int, text: String) {
                    selectRightIndex =text;
                }
            })
            // After dismissing, the listener gets clickLeft here and also onDismiss through the
            // override below.
            tvLeft.setOnClickListener {
                dismiss()
                if (null != onNormalDialogListener) {
                    onNormalDialogListener?.clickLeft()
                }
            }
            tvRight.setOnClickListener {
                dismiss()
                if (null != onNormalDialogListener) {
                    // Sends "left:right", e.g. "Rice:2 bowls", with an empty part for an empty
                    // list.
                    onNormalDialogListener?.clickRight(selectLeftIndex.toString()+":"+selectRightIndex.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This runs however the dialog closes, whether by either button or by a cancel, so the
     * listener's onDismiss fires in every case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (null != onNormalDialogListener) {
            onNormalDialogListener?.onDismiss()
        }
    }

    /**
     * A cancel, such as a back press, is reported as onCancle, and the dialog also closes, which
     * triggers onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (null != onNormalDialogListener) {
            onNormalDialogListener?.onCancle()
        }
    }

    /**
     * These are the bundle keys that newInstance writes and initView reads. Both sides must use
     * the same constant for each value.
     */
    companion object {
        /**
         * 左侧文本
         */
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        /**
         * 右侧文本
         */
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        /**
         * 标题文本
         */
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        /**
         * 选中标
         */
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        /**
         * 新建数据
         */
        private const val NORMAL_DIALOG_CONFIG_DATALEFT = "leftdata"
        private const val NORMAL_DIALOG_CONFIG_DATARIGHT = "rightdata"
        /**
         * 根据传入参数，生成指定的实例
         *
         * @param normalTwoLineDialogConfig 参数实体
         * @return 指定实例
         */
        @JvmStatic
        fun newInstance(current: Int,normalTwoLineDialogConfig: NormalTwoLineDialogConfig,leftList: ArrayList<String>, rightList: ArrayList<String>): FoodDialogTwoWheelDialog {
            // Null config texts are stored as "", and current is stored without a range check. For
            // example, newInstance(2, config, ["Rice"], ["1","2","3"]) opens with the right wheel
            // on "3", and an immediate confirm sends "Rice:3".
            val fragment = FoodDialogTwoWheelDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
            args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: "")
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
            args.putInt(NORMAL_DIALOG_CONFIG_CURRENT, current)
            args.putStringArrayList(NORMAL_DIALOG_CONFIG_DATALEFT, leftList)
            args.putStringArrayList(NORMAL_DIALOG_CONFIG_DATARIGHT, rightList)
            fragment.arguments = args
            return fragment
        }
    }
}
