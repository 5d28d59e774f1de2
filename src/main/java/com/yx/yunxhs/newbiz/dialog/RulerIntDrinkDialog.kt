/*
 * A bottom-anchored dialog for picking a whole number on a ruler within a min/max range, with
 * labels 100 below and 100 above the chosen value. newInstance packs the title, button texts, unit
 * and range into the fragment arguments. initView reads them back once the base dialog hands over
 * the inflated root, then fills the views and wires up the ruler. Ruler moves refresh the labels
 * as they happen, and the buttons, dismiss and cancel are all forwarded to the optional listener.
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
import com.yx.yunxhs.newbiz.utils.LogUtils

class RulerIntDrinkDialog : BaseDialogFragment() {

    /**
     * The renamed setter keeps the property's generated setter from having the same JVM signature
     * as the explicit setOnNormalDialogListener below.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    override val layoutId = R.layout.dialog_ruler

    /**
     * These override the base dialog's window placement: it sits at the bottom and is only as tall
     * as its content.
     */
    override var mGravity = Gravity.BOTTOM
    override var mHeight = WindowManager.LayoutParams.WRAP_CONTENT

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        private const val NORMAL_DIALOG_CONFIG_UNIT = "unit"

        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"


        private const val NORMAL_DIALOG_CONFIG_MAX = "max"

        private const val NORMAL_DIALOG_CONFIG_MIN = "min"

        @JvmStatic
        fun newInstance(
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            current: Float,
            unit: String,
            max: Float,
            min: Float
        ) = RulerIntDrinkDialog().apply {
            // Null config texts are stored as empty strings, so reading them back in initView
            // always yields non-null text.
            arguments = Bundle().apply {
                putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
                putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: "")
                putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
                putFloat(NORMAL_DIALOG_CONFIG_CURRENT, current)
                putFloat(NORMAL_DIALOG_CONFIG_MAX, max)
                putFloat(NORMAL_DIALOG_CONFIG_MIN, min)
                putFloat(NORMAL_DIALOG_CONFIG_CURRENT, current)
                putString(NORMAL_DIALOG_CONFIG_UNIT, unit)
            }
        }
    }


    /**
     * Returns early if the dialog is already visible. Any exception from the fragment transaction
     * is printed and not rethrown, so a failed show leaves no dialog.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    private fun initView(rootView: View?) {
        // With no root view nothing is bound, so the buttons have no click handlers.
        if (rootView == null) return
        // Any exception during setup is printed and the remaining steps are skipped, so views
        // after the failing step stay unset.
        try {
            val llContainer = rootView.findViewById<View>(R.id.llContainer)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvCurrent = rootView.findViewById<TextView>(R.id.TvCurrent)
            val tvBig = rootView.findViewById<TextView>(R.id.tvBig)
            val tvLitter = rootView.findViewById<TextView>(R.id.tvLitter)
            val rulerView = rootView.findViewById<RuleView>(R.id.rulerView)

            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            val tvUnit = rootView.findViewById<TextView>(R.id.tvUnit)


            //get left btn string
            val strLeftBtn = if (arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) != null) {
                arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
            } else {
                ""
            }
            //get right btn string
            val strRightBtn = if (arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) != null) {
                arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
            } else {
                ""
            }

            //get title string
            val strTitle = if (arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) != null) {
                arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
            } else {
                ""
            }


            val unit = if (arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) != null) {
                arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) ?: ""
            } else {
                ""
            }


            // Bundle.getFloat returns a primitive that defaults to 0f for a missing key, so this
            // is only null when arguments itself is null. Either way, a missing value ends up as
            // 0.
            val current = if (arguments?.getFloat(NORMAL_DIALOG_CONFIG_CURRENT) != null) {
                arguments?.getFloat(NORMAL_DIALOG_CONFIG_CURRENT) ?: 0f
            } else {
                0f
            }

            val min = if (arguments?.getFloat(NORMAL_DIALOG_CONFIG_MIN) != null) {
                arguments?.getFloat(NORMAL_DIALOG_CONFIG_MIN) ?: 0f
            } else {
                0f
            }

            val max = if (arguments?.getFloat(NORMAL_DIALOG_CONFIG_MAX) != null) {
                arguments?.getFloat(NORMAL_DIALOG_CONFIG_MAX) ?: 0f
            } else {
                0f
            }

            tvTitle.text = strTitle
            tvBtnLeft.text = strLeftBtn
            tvBtnRight.text = strRightBtn
            tvUnit.text = unit

            // The left button passes no value. The listener's onDismiss also fires through the
            // onDismiss override.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            // The right button sends the label text, not the raw ruler value, so a ruler value of
            // 250.7 is reported as "250".
            tvBtnRight.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickRight(tvCurrent.text.toString())
            }
            rulerView.setValue(min, max, current, 10f, 10)
            //大刻度值
            tvBig.text = "${(if (current > max - 100) max else current + 100).toInt()}"
            //小刻度值
            tvLitter.text = "${(if (current <= 100) 0f else current - 100).toInt()}"
            // For the initial labels with min 0, max 1000 and current 950, the upper label is 1000
            // because 950 > 900, and the lower label is 850. With current 60, the lower label is 0
            // and the upper label is 160.
            tvCurrent.text = current.toInt().toString()
            rulerView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {

                // Runs on each ruler change. Every label is rebuilt from the new value, truncated
                // with toInt.
                override fun onValueChanged(value: Float) {
                    LogUtils.i(">>>>>>>>")
                    tvCurrent.text = "${value.toInt()}"
                    // The lower label clamps to 0, not to min. For example, a value of 80 shows
                    // "0" and a value of 250 shows "150".
                    if (value <= 100) {
                        tvLitter.text = "0"
                    } else {
                        tvLitter.text = "${(value - 100).toInt()}"
                    }

                    // The upper label clamps to max once the value is within 100 of it. With max
                    // 1000, a value of 950 shows "1000" and a value of 500 shows "600".
                    if (value > max - 100) {
                        tvBig.text = "${max.toInt()}"
                    } else {
                        tvBig.text = "${(value + 100).toInt()}"
                    }

                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The base handling runs first, then the listener is told. This fires however the dialog
     * closes, including after either button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancellation, such as back or an outside touch if the base allows it, is forwarded through
     * the listener's onCancle, and onDismiss follows as usual.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
