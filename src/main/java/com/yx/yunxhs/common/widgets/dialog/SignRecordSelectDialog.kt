/*
 * Shows a bottom sheet with a single wheel of check-time names. Confirming passes the selected
 * name and its mapped value to a callback. initData wires the buttons, builds a name-to-value map
 * from HealthDataUtils.getCheckTimeInfo and fills the wheel with names from that same list.
 * Selecting a row looks its name up in the map. leftText and leftType hold the current choice and
 * keep their defaults until the wheel reports a selection.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem
import kotlinx.android.synthetic.main.dialog_bottom_blood_sugar_select.*

class SignRecordSelectDialog : BaseDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): SignRecordSelectDialog {
            val fragment = SignRecordSelectDialog()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }

    }

    override val layoutId: Int = R.layout.dialog_bottom_blood_sugar_select
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    // Maps each name to its value. It is built once in initData and read by the wheel's selection
    // handler.
    private var assembleWheelData: Map<String, String>? = null


    // Must be assigned through setClickListener before the confirm button is tapped.
    private lateinit var listener: (leftText : String, leftType : String) -> Unit

    // Defaults returned when the user confirms without moving the wheel.
    var leftText = "空腹"
    var leftType = "1"


    private var currentSelect: Int = 0


    fun setClickListener(listener: (leftText : String, leftType : String) -> Unit) {
        this.listener = listener
    }

    // Ignores the call while the dialog is visible and prints any exception from the transaction.
    fun show(manager: FragmentManager) {
        if (this.isVisible) {
            return
        }
        try {
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun initViewWithRoot(rootView: View?) {

    }

    // Runs after the view exists, because the buttons and the wheel are reached through synthetic
    // view properties.
    override fun initData() {
        initView()
        assembleWheelData = assembleWheelData()
        initWheelView(assembleWheelData!!, HealthDataUtils.getCheckTimeInfo())
    }

    private fun initWheelView(selectDays: Map<String, String>, checkTimeInfo: List<DictItem>) {
        viewLeftSelect.setDividerType(WheelView.DividerType.WRAP)
        viewLeftSelect.setCyclic(false)
        // Wheel rows are the names in list order, so a row index maps back to the same entry in
        // getCheckTimeInfo.
        viewLeftSelect.adapter = ArrayWheelAdapter(checkTimeInfo.mapTo(arrayListOf()) {
            it.name
        })
        viewLeftSelect.setOnItemSelectedListener {
            try {
                leftText = viewLeftSelect.adapter.getItem(it) as String
                // The looked-up value falls back to "1" when the name is not in the map. For
                // example, selecting row 2 takes the third name and then that name's value.
                leftType = selectDays[leftText] ?: "1"
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun assembleWheelData(): Map<String, String> {
        val data = hashMapOf<String, String>()
        // When two items share a name, the later item's value overwrites the earlier one.
        HealthDataUtils.getCheckTimeInfo().forEach {
            data[it.name] = it.value
        }
        return data
    }

    private fun initView() {
        try {
            initArgs()

            // Sends the current choice, then closes the dialog.
            buttonSubmite.setOnClickListener {
                if (listener != null) {
                    listener.invoke(leftText, leftType)
                }
                dismiss()
            }

            // Cancel closes the dialog without calling the callback.
            textCancel.setOnClickListener { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    private fun initArgs() {
    }


}
