/*
 * Shows a bottom dialog where the user picks a whole number on a ruler between a minimum and a
 * maximum. newInstance packs the button texts, title, unit and float range into the fragment
 * arguments, and initView reads them back once the root view exists, fills the labels and wires up
 * the ruler. As the ruler moves, the centre label shows the value truncated to an integer, and the
 * two side labels show ten below and ten above it, pinned at 0 and at max. The button handlers and
 * the dismiss and cancel overrides forward to an optional OnNormalContentDialogListener.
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

class RulerIntDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_ruler

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * Returns early on a null root. Any exception while finding views or reading arguments is only
     * printed, so the dialog stays with whatever had been set up before the failure.
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val container: View = rootView.findViewById(R.id.llContainer)
            val tvDialogTitle: TextView = rootView.findViewById(R.id.tvDialogTitle)
            val tvCurrent: TextView = rootView.findViewById(R.id.TvCurrent)
            val tvBig: TextView = rootView.findViewById(R.id.tvBig)
            val tvLitter: TextView = rootView.findViewById(R.id.tvLitter)
            val rulerView: RuleView = rootView.findViewById(R.id.rulerView)
            val btnLeft: TextView = rootView.findViewById(R.id.tvBtnLeft)
            val btnRight: TextView = rootView.findViewById(R.id.tvBtnRight)
            val tvUnit: TextView = rootView.findViewById(R.id.tvUnit)
            // A missing string argument becomes an empty label. The right, title and unit texts
            // below follow the same pattern.
            val leftText: String = if (arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) == null) {
                ""
            } else {
                arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT)
            }.toString()
            val rightText: String =
                if (arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) == null) {
                    ""
                } else {
                    arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT)
                }.toString()
            val titleText: String =
                if (arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) == null) {
                    ""
                } else {
                    arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
                }.toString()
            val unit: String =
                if (arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT) == null) {
                    ""
                } else {
                    arguments?.getString(NORMAL_DIALOG_CONFIG_UNIT)
                }.toString()
            // Bundle.getFloat already returns 0f for an absent key, so the elvis only covers a
            // null arguments bundle. A dialog built without newInstance therefore gets current,
            // min and max all equal to 0.
            val current: Float =
                arguments?.getFloat(NORMAL_DIALOG_CONFIG_CURRENT) ?: 0f
            val min: Float = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MIN) ?: 0f
            val max: Float = arguments?.getFloat(NORMAL_DIALOG_CONFIG_MAX) ?: 0f

            tvDialogTitle.text = titleText
            btnLeft.text = leftText
            btnRight.text = rightText
            tvUnit.text = unit
            // Both buttons dismiss before notifying, and the onDismiss override also reports that
            // dismissal to the listener.
            btnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            btnRight.setOnClickListener {
                dismiss()
                // The reported value is the centre label's integer text, such as "72", not the
                // float the ruler produced.
                onNormalDialogListener?.clickRight(tvCurrent.text.toString())
            }
            rulerView.setValue(min, max, current, 1f, 10)
            // The initial labels are current ± 10 with the same pinning the listener applies, so
            // current 5 gives 0 below and 15 above.
            tvBig.text = (if (current > max - 10) max else current + 10f).toInt().toString()
            tvLitter.text = (if (current <= 10) 0f else current - 10f).toInt().toString()
            tvCurrent.text = current.toInt().toString()
            rulerView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
                override fun onValueChanged(value: Float) {
                    tvCurrent.text = value.toInt().toString()
                    // The lower label is pinned at 0 rather than at min. A value of 10 shows "0",
                    // and a value of 25 shows "15".
                    if (value <= 10) {
                        tvLitter.text = "0"
                    } else
                        tvLitter.text = (value - 10).toInt().toString()
                    // The upper label switches to max once the value is within ten of it. With max
                    // 100, a value of 95 shows 100 through the pin, and 90 shows 100 through value
                    // + 10.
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

    /**
     * Overrides the base dialog's gravity and height settings.
     */
    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Renaming the JVM setter keeps it from clashing with the explicit setOnNormalDialogListener
     * below, which has the same Java signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    /**
     * Skips the call while the dialog is already visible, so repeated calls do not stack copies.
     * Exceptions from the fragment transaction are printed rather than thrown.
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

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    /**
     * A cancel is also a dismissal, so the listener receives onDismiss as well as onCancle.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_CURRENT = "current"
        private const val NORMAL_DIALOG_CONFIG_MIN = "min"
        private const val NORMAL_DIALOG_CONFIG_MAX = "max"
        private const val NORMAL_DIALOG_CONFIG_UNIT = "unit"

        /**
         * Values travel through the arguments bundle, so they are restored when the fragment is
         * recreated. Null config texts are stored as empty strings. The parameter order is max
         * before min.
         */
        @JvmStatic
        fun newInstance(
            normalTwoLineDialogConfig: NormalTwoLineDialogConfig,
            current: Float,
            unit: String,
            max: Float,
            min: Float
        ): RulerIntDialog {
            val normalDialog = RulerIntDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
            args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: "")
            args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
            args.putFloat(NORMAL_DIALOG_CONFIG_CURRENT, current)
            args.putFloat(NORMAL_DIALOG_CONFIG_MAX, max)
            args.putFloat(NORMAL_DIALOG_CONFIG_MIN, min)
            args.putFloat(NORMAL_DIALOG_CONFIG_CURRENT, current)
            args.putString(NORMAL_DIALOG_CONFIG_UNIT, unit)
            normalDialog.arguments = args
            return normalDialog
        }
    }
}
