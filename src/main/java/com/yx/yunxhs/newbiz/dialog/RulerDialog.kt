/*
 * Shows a bottom-sheet picker where the user drags a ruler to choose a number between a minimum
 * and a maximum, then confirms or backs out. Callers build it through newInstance, which packs the
 * labels and numbers into the fragment arguments; when the view is created, initView reads them
 * back, fills the texts and sets up the ruler. While the ruler moves, its listener rewrites the
 * current value and the two neighbour labels beside it. Button clicks, dismissal and cancellation
 * are each passed to the single optional listener field, which must be set before the user acts.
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
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.utils.LogUtils

class RulerDialog : BaseDialogFragment() {

    /**
     * Without the renamed setter, the property's generated setter and the explicit
     * setOnNormalDialogListener below would have the same JVM signature and clash.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    override var mGravity: Int = Gravity.BOTTOM

    override val layoutId: Int = R.layout.dialog_ruler

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun show(manager: FragmentManager) {
        // Returns early if this instance is already visible, so a second call does not add it
        // again.
        if (isVisible) {
            return
        }
        // Exceptions from the fragment transaction are printed instead of thrown, so a failed show
        // is silent to the caller.
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * init view
     */
    private fun initView(rootView: View?) {
        // With no root view, nothing is bound and no click or ruler listener is set.
        if (rootView == null) {
            return
        }
        try {
            val llContainer: View = rootView.findViewById(R.id.llContainer)
            val tvTitle: TextView = rootView.findViewById(R.id.tvDialogTitle)
            val tvCurrent: TextView = rootView.findViewById(R.id.TvCurrent)
            val tvBig: TextView = rootView.findViewById(R.id.tvBig)
            val tvLitter: TextView = rootView.findViewById(R.id.tvLitter)
            val rulerView: RuleView = rootView.findViewById(R.id.rulerView)
            val tvBtnLeft: TextView = rootView.findViewById(R.id.tvBtnLeft)
            val tvBtnRight: TextView = rootView.findViewById(R.id.tvBtnRight)
            val tvUnit: TextView = rootView.findViewById(R.id.tvUnit)
            // Missing arguments fall back to empty text and 0f, so a dialog not built through
            // newInstance shows blank labels and a ruler from 0 to 0.
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val titleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val unitText = arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) ?: ""
            val current = arguments?.getFloat(NORMAL_DIALOG_CONFIG_CURRENT) ?: 0f
            val min = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MIN) ?: 0f
            val max = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MAX) ?: 0f
            tvTitle.text = titleText
            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            tvUnit.text = unitText
            // Each click dismisses first and then notifies the listener; because of the dismissal,
            // the listener also receives onDismiss.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvBtnRight.setOnClickListener {
                dismiss()
                // Sends back the displayed text, not a Float, so the listener gets the number as
                // formatted by toString, for example "65.5".
                onNormalDialogListener?.clickRight(tvCurrent.getText().toString())
            }
            rulerView.setValue(min.toFloat(),
                max.toFloat(),
                current.toFloat(),
                0.1f,
                10)
            // The neighbours start at current ± 1, held to 0 and max as the listener below holds them.
            tvBig.text = (if (current > max - 1) max else current + 1).toString()
            tvLitter.text = if (current <= 1) "0" else (current - 1).toString()
            tvCurrent.text = current.toString()
            // Recomputes all three labels on each change, for example with max 100 and value 99.5
            // the left neighbour is 98.5 and the right shows 100, since 99.5 is above 99.
            rulerView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
                override fun onValueChanged(value: Float) {
                    LogUtils.i(">>>>>>>>")
                    tvCurrent?.text = value.toString()
                    if (value <= 1) {
                        tvLitter?.text = "0"
                    } else {
                        tvLitter?.text = (value - 1).toString()
                    }
                    if (value > max - 1) {
                        tvBig?.text = max.toString()
                    } else {
                        tvBig?.text = (value + 1).toString()
                    }
                }
            })
        } catch (e: Exception) {
            // Any view lookup or cast failure stops the rest of the setup, so later views keep
            // their layout defaults.
            e.printStackTrace()
        }
    }

    /**
     * dismiss 回调
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    /**
     * cancel 回调
     */
    override fun onCancel(dialog: DialogInterface) {
        // Android follows a cancel with a dismissal, so a back press or outside touch reaches the
        // listener as onCancle and also as onDismiss.
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    /**
     * The keys are private, so newInstance is the only way these arguments are written.
     */
    companion object {
        // 左按钮内容
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"

        // 右按钮内容
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        // 标题
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        // 单位
        private const val NORMAL_DIALOG_CONFIG_UNIT = "unit"

        // 当前值
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"

        // 最大值
        private const val NORMAL_DIALOG_CONFIG_MAX = "max"

        // 最小值
        private const val NORMAL_DIALOG_CONFIG_MIN = "min"

        /**
         * 实例化带内容的dialogfragment
         * @param normalTwoLineDialogConfig 按钮名与标题内容
         * @param current 当前值
         * @param unit 单位
         * @param max 最大值
         * @param min 最小值
         * @return RulerDialog
         */
        @JvmStatic
        fun newInstance(normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
                        current: Float,
                        unit: String,
                        max: Float,
                        min: Float): RulerDialog {
            // Null button labels and title become empty strings before they are stored; unit,
            // current, max and min are stored unchecked.
            val normalCenterContentDialog = RulerDialog()
            val b = Bundle()
            b.putString(NORMAL_DIALOG_CONFIG_LEFT,
                if (normalTwoLineDialogConfig.leftText == null) "" else normalTwoLineDialogConfig.leftText)
            b.putString(NORMAL_DIALOG_CONFIG_RIGHT,
                if (normalTwoLineDialogConfig.rightText == null) "" else normalTwoLineDialogConfig.rightText)
            b.putString(NORMAL_DIALOG_CONFIG_TITLE,
                if (normalTwoLineDialogConfig.title == null) "" else normalTwoLineDialogConfig.title)
            b.putFloat(NORMAL_DIALOG_CONFIG_CURRENT, current)
            b.putFloat(NORMAL_DIALOG_CONFIG_MAX, max)
            b.putFloat(NORMAL_DIALOG_CONFIG_MIN, min)
            b.putString(NORMAL_DIALOG_CONFIG_UNIT, unit)
            normalCenterContentDialog.arguments = b
            return normalCenterContentDialog
        }
    }
}
