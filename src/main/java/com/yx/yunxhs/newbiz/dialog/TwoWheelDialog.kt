/*
 * A bottom dialog fragment that shows two wheel pickers filled from string lists and reports the
 * chosen pair through a listener. newInstance puts the button texts, the title, a start index for
 * the right wheel and both lists into the fragment arguments. initView reads them back, fills the
 * wheels, and wires selection callbacks that store the selected texts. The right button dismisses
 * the dialog and passes "left:right" to clickRight, and the left button dismisses it and calls
 * clickLeft. The dismiss and cancel overrides report to the same listener, so it should be set
 * before the dialog is shown.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obrivia.test0813.CustomWheelTextviewView
import com.obrivia.test0813.CustomWheelView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R

class TwoWheelDialog : BaseDialogFragment() {
    var leftList = arrayListOf<String>()
    var rightList = arrayListOf<String>()
    override var mGravity = Gravity.BOTTOM
    override var mHeight = WindowManager.LayoutParams.WRAP_CONTENT
    private var onNormalDialogListener: OnNormalContentDialogListener? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        private const val NORMAL_DIALOG_CONFIG_DATALEFT = "leftdata"
        private const val NORMAL_DIALOG_CONFIG_DATARIGHT = "rightdata"
        @JvmStatic
        fun newInstance(
            current: Int,
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            leftList: ArrayList<String>,
            rightList: ArrayList<String>
        ): TwoWheelDialog {
            val tWheelDialog = TwoWheelDialog()
            val bundle = Bundle()
            // A null text in the config is stored as "", so initView shows an empty label instead
            // of reading null.
            bundle.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
            bundle.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: "")
            bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
            // current is a position in rightList. initView uses it to scroll the right wheel and
            // to preselect that wheel's text.
            bundle.putInt(NORMAL_DIALOG_CONFIG_CURRENT, current)
            bundle.putStringArrayList(NORMAL_DIALOG_CONFIG_DATALEFT, leftList)
            bundle.putStringArrayList(NORMAL_DIALOG_CONFIG_DATARIGHT, rightList)
            tWheelDialog.arguments = bundle
            return tWheelDialog
        }
    }

    /**
     * Despite their names, these hold the selected texts, not positions. selectLeftIndex stays ""
     * until the left wheel reports a selection.
     */
    var selectLeftIndex: String = ""
    var selectRightIndex: String = ""
    fun show(manager: FragmentManager) {
        if (this.isVisible) {
            return
        }
        // An exception thrown by show is printed and not rethrown, so the caller cannot tell that
        // the dialog did not appear.
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val layoutId: Int = R.layout.dialog_twowheel
    fun getOnNormalDialogListener(): OnNormalContentDialogListener? {
        return onNormalDialogListener
    }

    fun setOnNormalDialogListener(onNormalDialogListener: OnNormalContentDialogListener?) {
        this.onNormalDialogListener = onNormalDialogListener
    }

    override fun initViewWithRoot(view: View?) {
        initView(view)
    }

    private var rightAdapter: ArrayWheelAdapter<String>? = null
    fun getRightAdapter(): ArrayWheelAdapter<String>? {
        return rightAdapter
    }

    fun setRightAdapter(rightAdapter: ArrayWheelAdapter<String>?) {
        this.rightAdapter = rightAdapter
    }

    private fun initView(view: View?) {
        // With no root view, nothing is wired, so neither button nor wheel has any effect.
        if (view == null) {
            return
        }
        try {
            val tvLeft = view.findViewById<TextView>(R.id.tvBtnLeft)
            val tvTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
            val tvRight = view.findViewById<TextView>(R.id.tvBtnRight)
            val custom_wheel_view = view.findViewById<CustomWheelView>(R.id.viewLeftSelect)
            val custom_wheel_textview_view =
                view.findViewById<CustomWheelTextviewView>(R.id.viewRightSelect)
            // Lists from the arguments replace the fields. If a key is absent, the current field
            // value is kept.
            leftList = arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATALEFT) ?: leftList
            rightList =
                arguments?.getStringArrayList(NORMAL_DIALOG_CONFIG_DATARIGHT) ?: rightList
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            // The start index is held here as a string for a short time. It is parsed again to
            // scroll the wheel and is then replaced by the text at that position.
            selectRightIndex = arguments?.getInt(NORMAL_DIALOG_CONFIG_CURRENT).toString()

            tvTitle.text = titleText
            custom_wheel_view.setData(leftList)
            custom_wheel_textview_view.setData(rightList)

            tvLeft.text = leftText
            tvRight.text = rightText
            custom_wheel_view.setmOnSelectListener(object : CustomWheelView.OnSelectListener {
                override fun onSelect(id: Int, text: String) {
                    selectLeftIndex = text
                    LogUtils.i("$id  $text")
                }

            })
            //第二个初始化
            custom_wheel_textview_view.scrollToPosition(selectRightIndex.toInt())
            // Example: with current 2 and rightList ["00","15","30"], the wheel scrolls to 2 and
            // this becomes "30". An index outside the list gives "" instead of an exception.
            selectRightIndex = rightList.getOrNull(selectRightIndex.toInt()) ?: ""
            custom_wheel_textview_view.setmOnSelectListener(object :
                CustomWheelTextviewView.OnSelectListener {
                override fun onSelect(id: Int, text: String) {
                    selectRightIndex = text
                }

            })
            // dismiss() also leads to the onDismiss override, so the listener hears about both the
            // click and the dismissal.
            tvLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvRight.setOnClickListener {
                dismiss()
                // The result is "left:right". With texts "08" and "30" it is "08:30". If neither
                // wheel reports a selection and current is 5, it is ":" followed by rightList[5].
                onNormalDialogListener?.clickRight("${selectLeftIndex}:${selectRightIndex}")
            }
        } catch (e: Exception) {
            // Any failure during setup is only printed. Steps that ran before the failure stay in
            // effect, and later steps do not run.
            e.printStackTrace()
        }
    }

    /**
     * This runs on every dismissal, including one caused by either button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * A cancel, such as a back press, is normally followed by a dismissal, so the listener
     * receives onCancle and then onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
