/*
 * Shows a bottom-anchored dialog with one wheel picker that lists medication-unit dictionary
 * entries from HealthDataUtils.getMedicalUnitInfo(). initData wires the buttons, then builds a
 * name-to-value map, then fills the wheel. The wheel's selection callback updates leftText and
 * leftType, and confirm hands that pair to the setClickListener callback. Until the user scrolls,
 * the defaults below are what get sent.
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

class DrugUseUnitSelectDialog : BaseDialogFragment() {
    /**
     * Called with (name, value) when confirm is tapped. With no listener set, confirm only closes
     * the dialog.
     */
    private var listener: ((String, String) -> Unit)? = null
    /**
     * The label sent on confirm. Only the wheel callback replaces it.
     */
    var leftText = "片"

    /**
     * The value matched to leftText through the map. For example, scrolling to an entry whose
     * value is "2" sets this to "2".
     */
    var leftType = "1"
    /**
     * Filled in initData before initWheelView needs it, so the !! at that call holds.
     */
    private var assembleWheelData: MutableMap<String, String>? = null
    private var currentSelect = 0

    companion object {
        @JvmStatic
        fun newInstance(): DrugUseUnitSelectDialog {
            val fragment = DrugUseUnitSelectDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    fun setClickListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    /**
     * Does nothing while already visible. A failure inside show is printed and does not reach the
     * caller.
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
        // The labels are fetched again here, apart from the fetch that built the map.
        initWheelView(assembleWheelData!!, HealthDataUtils.getMedicalUnitInfo())
    }

    /**
     * Builds the labels from keysData in list order on a non-wrapping wheel.
     */
    private fun initWheelView(selectDays: MutableMap<String, String>, keysData: List<DictItem>) {
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).apply {
            setDividerType(WheelView.DividerType.WRAP)
            setCyclic(false)
            adapter = ArrayWheelAdapter(ArrayList<String>().apply {
                keysData.onEach {
                    add(it.name)
                }
            })
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    try {
                        // The adapter holds only names, so the String cast matches what was added.
                        // On any exception the earlier selection is kept.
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
     * Same-name entries collapse to the last value put. With no entries, lookups always fall back
     * to "1".
     */
    private fun assembleWheelData(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            HealthDataUtils.getMedicalUnitInfo().onEach {
                put(it.name, it.value)
            }
        }
    }

    /**
     * Wiring stops at the first failing view lookup. The error is printed, and the later buttons
     * get no handler.
     */
    private fun initView() {
        try {
            initArgs()
            requireView().findViewById<TextView>(R.id.title).text = "用药单位"
            // Delivers the selection before dismissing.
            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                listener?.invoke(leftText, leftType)
                dismiss()
            }
            // Closes without notifying the listener.
            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty, since setup happens in initData.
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
