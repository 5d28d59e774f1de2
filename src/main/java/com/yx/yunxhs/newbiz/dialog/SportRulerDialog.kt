/*
 * Shows a bottom dialog where the user picks a whole number on a RuleView ruler. Labels show the
 * current value and the values 10 below and 10 above it. newInstance packs the title, button
 * texts, current value, bounds and unit into the arguments. initView reads them back, fills the
 * labels, sets up the ruler and keeps the labels in step through its value listener. The left
 * button dismisses and calls clickLeft. The right button dismisses and passes the shown integer
 * text to clickRight. Dismiss and cancel are also passed on as onDismiss and onCancle.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R

class SportRulerDialog : BaseDialogFragment() {
    /**
     * The rename avoids a JVM signature clash with the explicit setOnNormalDialogListener method.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    override val layoutId: Int = R.layout.dialog_ruler

    override var mGravity: Int = Gravity.BOTTOM

    /**
     * Skips showing again while visible; transaction exceptions are only printed.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * ui
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvRuler = rootView.findViewById<TextView>(R.id.TvCurrent)
            val tvBig = rootView.findViewById<TextView>(R.id.tvBig)
            val tvLitter = rootView.findViewById<TextView>(R.id.tvLitter)
            val ruler = rootView.findViewById<RuleView>(R.id.rulerView)
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            val tvUnit = rootView.findViewById<TextView>(R.id.tvUnit)
            // Strings fall back to "" when arguments are absent. Bundle.getFloat already returns
            // 0f for a missing key, so the float fallbacks matter only when arguments itself is
            // null.
            val unit = arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) ?: ""
            val leftText = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            val rightText = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            val title = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            val defaultValue = arguments?.getFloat(NORMAL_DIALOG_CONFIG_CURRENT) ?: 0f
            val min = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MIN) ?: 0f
            val max = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MAX) ?: 0f

            tvDialogTitle.text = title

            tvBtnLeft.text = leftText
            tvBtnRight.text = rightText
            tvUnit.text = unit

            // Dismissing also leads to the onDismiss override, so the listener gets onDismiss in
            // addition to the click callback.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvBtnRight.setOnClickListener {
                dismiss()
                // Sends the label text, not the ruler's float, so the listener gets the truncated
                // integer; for example, 72.6 arrives as "72".
                onNormalDialogListener?.clickRight(tvRuler.text.toString())
            }

            // The ruler's bounds and starting value come straight from the arguments.
            ruler.setValue(min, max, defaultValue, 1f, 10)

            // The first labels are plain defaultValue±10 with none of the clamping used in the
            // listener; for example, 60 shows 50 / 60 / 70.
            tvBig.text = (defaultValue + 10).toInt().toString()
            tvLitter.text = (defaultValue - 10).toInt().toString()
            tvRuler.text = defaultValue.toInt().toString()

            ruler.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
                override fun onValueChanged(value: Float) {
                    tvRuler.text = value.toInt().toString()

                    // The lower label never goes below 0: value 8 shows "0", and value 25 shows
                    // "15".
                    if (value <= 10) {
                        tvLitter.text = "0"
                    } else {
                        tvLitter.text = (value - 10).toInt().toString()
                    }

                    // The upper label stops at max once the value is within 10 of it: with max
                    // 200, value 195 shows "200", and 150 shows "160".
                    if (value > max - 10) {
                        tvBig.text = max.toInt().toString()
                    } else
                        tvBig.text = (value + 10).toInt().toString()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"

        private const val NORMAL_DIALOG_CONFIG_MIN = "min"
        private const val NORMAL_DIALOG_CONFIG_MAX = "max"
        private const val NORMAL_DIALOG_CONFIG_UNIT = "unit"


        /**
         * Null texts in the config are stored as "". Note the parameter order is unit, then max,
         * then min.
         */
        @JvmStatic
        fun newInstance(
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            mValue: Float,
            unit: String, max: Float, min: Float
        ): SportRulerDialog {
            val dialog = SportRulerDialog()
            val bundle = Bundle()
            bundle.putString(NORMAL_DIALOG_CONFIG_LEFT, if (normalTwoLineDialogConfig.leftText == null) "" else normalTwoLineDialogConfig.leftText)
            bundle.putString(NORMAL_DIALOG_CONFIG_RIGHT, if (normalTwoLineDialogConfig.rightText == null) "" else normalTwoLineDialogConfig.rightText)
            bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, if (normalTwoLineDialogConfig.title == null) "" else normalTwoLineDialogConfig.title)
            bundle.putFloat(NORMAL_DIALOG_CONFIG_CURRENT, mValue)
            bundle.putFloat(NORMAL_DIALOG_CONFIG_MAX, max)
            bundle.putFloat(NORMAL_DIALOG_CONFIG_MIN, min)
            bundle.putFloat(NORMAL_DIALOG_CONFIG_CURRENT, mValue)
            bundle.putString(NORMAL_DIALOG_CONFIG_UNIT, unit)
            dialog.setArguments(bundle)
            return dialog
        }
    }
}
