/*
 * Shows a bottom-anchored dialog with a ruler for picking a whole number, and reports the pick
 * through DialogNumberSelectCallback. newInstance packs the min, max and current values and the
 * unit into the arguments. onViewCreated reads them back to set up the ruler. The ruler's listener
 * keeps nowSelectValue up to date, and the submit button passes that value to the callback and
 * then dismisses. If no callback has been set, submit still closes the dialog but the value goes
 * nowhere.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.ruler.MoneySelectRuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.rulerview.UserInfoWeightRulerView

class NormalBottomNumberSelectDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_normal_bottom_number_select_layout
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var dialogNumberSelectCallback: DialogNumberSelectCallback? = null
    fun setDialogNumberSelectCallback(callback: DialogNumberSelectCallback?) { dialogNumberSelectCallback = callback }
    /**
     * Holds the value that submit reports. It starts from the current-value argument and is
     * overwritten by each ruler change. For example, a nowValue of 65.8 gives 65 here, and if the
     * ruler is never moved, submit reports 65.
     */
    private var nowSelectValue: Int = 0

    fun show(manager: FragmentManager) {
        // Returns without showing when the dialog is already visible, so repeated calls do not
        // stack a second copy. Any exception thrown by show is printed and swallowed.
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalBottomTextAlertDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0 for each number, so a dialog created without
        // newInstance gets a ruler from 0 to 0 starting at 0.
        val maxValue = arguments?.getFloat(ARG_MAX_VALUE) ?: 0f
        val minValue = arguments?.getFloat(ARG_MIN_VALUE) ?: 0f
        val nowValue = arguments?.getFloat(ARG_NOW_VALUE) ?: 0f
        val unit = arguments?.getString(ARG_UNIT) ?: ""
        try {
            // Float.toInt truncates toward zero, so a fractional starting value loses its fraction
            // here, while the ruler below still receives the unrounded float.
            nowSelectValue = nowValue.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requireView().findViewById<UserInfoWeightRulerView>(R.id.uiwrRuler).setValue(
            minValue,
            maxValue,
            nowValue
        )
        requireView().findViewById<UserInfoWeightRulerView>(R.id.uiwrRuler).setCurrentUnit(unit)
        requireView().findViewById<UserInfoWeightRulerView>(R.id.uiwrRuler)
            .setListener(object : MoneySelectRuleView.OnValueChangedListener {
                // The ruler reports whole numbers, so after any move nowSelectValue matches what
                // the ruler shows.
                override fun onValueChanged(value: Int) {
                    nowSelectValue = value
                }
            })
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            dialogNumberSelectCallback?.valueSelect(nowSelectValue)
            this.dismiss()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    companion object {
        private const val ARG_MAX_VALUE = "maxValue"
        private const val ARG_MIN_VALUE = "minValue"
        private const val ARG_NOW_VALUE = "nowValue"
        private const val ARG_UNIT = "unit"

        @JvmStatic
        fun newInstance(
            minValue: Float,
            maxValue: Float,
            nowValue: Float,
            unit: String
        ): NormalBottomNumberSelectDialog {
            val dialog = NormalBottomNumberSelectDialog()
            val bundle = Bundle()
            bundle.putFloat(ARG_MAX_VALUE, maxValue)
            bundle.putFloat(ARG_MIN_VALUE, minValue)
            bundle.putFloat(ARG_NOW_VALUE, nowValue)
            bundle.putString(ARG_UNIT, unit)
            dialog.arguments = bundle
            return dialog
        }
    }
}
