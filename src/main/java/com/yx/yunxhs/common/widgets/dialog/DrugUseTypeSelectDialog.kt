/*
 * Shows a bottom-anchored dialog with one wheel picker that lists medication-type dictionary
 * entries from HealthDataUtils.getMedicalTypeInfo(). initData runs in a fixed order: initView
 * wires the buttons, then a name-to-value map is built, then initWheelView fills the wheel. The
 * wheel's selection callback keeps leftText and leftType current, and the confirm button hands
 * that pair to the setClickListener callback. If the user never scrolls, the field defaults are
 * what get delivered.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

class DrugUseTypeSelectDialog : BaseDialogFragment() {
    /**
     * Receives (name, value) on confirm. When it is null, confirm only dismisses.
     */
    private var listener: ((String, String) -> Unit)? = null
    /**
     * The label sent on confirm. Only the wheel callback overwrites it, so it stays at this
     * default until the user scrolls.
     */
    var leftText = "内服"

    /**
     * The dictionary value paired with leftText. For example, if scrolling lands on an entry with
     * value "3", this becomes "3".
     */
    var leftType = "1"
    /**
     * Maps each entry name to its value. initData assigns it before initWheelView reads it, so the
     * !! there holds.
     */
    private var assembleWheelData: MutableMap<String, String>? = null
    private var currentSelect = 0

    companion object {
        @JvmStatic
        fun newInstance(): DrugUseTypeSelectDialog {
            val fragment = DrugUseTypeSelectDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    fun setClickListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    /**
     * Returns early while the dialog is already visible, so repeated calls do not add it twice.
     * Exceptions thrown by show are printed rather than passed to the caller.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override var mGravity: Int = Gravity.BOTTOM

    override val layoutId: Int = R.layout.dialog_bottom_blood_sugar_select

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initData() {
        initView()
        assembleWheelData = assembleWheelData()
        // The wheel labels come from a second getMedicalTypeInfo() call, separate from the one
        // that built the map keys.
        initWheelView(assembleWheelData!!, HealthDataUtils.getMedicalTypeInfo())
    }

    /**
     * Wheel labels follow the list order, and the wheel does not wrap past its ends.
     */
    private fun initWheelView(selectDays: MutableMap<String, String>, medicalTypeInfo: List<DictItem>) {
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).apply {
            setDividerType(WheelView.DividerType.WRAP)
            setCyclic(false)
            adapter = ArrayWheelAdapter(ArrayList<String>().apply {
                medicalTypeInfo.onEach {
                    add(it.name)
                }
            })
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    try {
                        // Reads the label back from the adapter by index. If this throws, the
                        // previous leftText and leftType stay in place.
                        leftText = requireView().findViewById<WheelView>(R.id.viewLeftSelect).adapter.getItem(index) as String
                        // Look up the dictionary value for the selected name, falling back to "1"
                        leftType = selectDays[leftText] ?: "1"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * A later entry with the same name overwrites an earlier one, so duplicate names keep the last
     * value. An empty list gives an empty map, so every lookup falls back to "1".
     */
    private fun assembleWheelData(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            HealthDataUtils.getMedicalTypeInfo().onEach {
                put(it.name, it.value)
            }
        }
    }

    /**
     * If any findViewById here throws, the exception is printed, and buttons after the failing
     * lookup stay unwired.
     */
    private fun initView() {
        try {
            initArgs()
            requireView().findViewById<TextView>(R.id.title).text = "用药类型"
            // Sends the current pair first, then dismisses.
            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                listener?.invoke(leftText, leftType)
                dismiss()
            }
            // Dismisses without calling the listener.
            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Left empty because all setup runs from initData.
     */
    override fun initViewWithRoot(rootView: View?) {

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    private fun initArgs() {}
}
