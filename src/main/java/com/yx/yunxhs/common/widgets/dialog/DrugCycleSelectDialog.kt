/*
 * Bottom sheet with one wheel listing the cycle-type entries from
 * HealthDataUtils.getCycleTypeInfo. Selecting a row sets leftText to the row's name and leftType
 * to the matching value, looked up in a name-to-value map built from the same list. Submit passes
 * both to the listener and then always dismisses; cancel only dismisses. initData must build the
 * map before initWheelView, because the selection listener reads it. If the wheel is never
 * scrolled, the defaults in leftText and leftType are sent unchanged.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import java.util.HashMap

class DrugCycleSelectDialog : BaseDialogFragment() {

    /**
     * Keyed by display name. If two entries share a name, the later one overwrites the earlier.
     */
    private lateinit var assembleWheelData: Map<String, String>
    /**
     * Receives the display name first, then its type value. It is lateinit, so it must be set
     * before submit is tapped.
     */
    private lateinit var listener: (id: String, time: String) -> Unit
    var leftText = "天"
    /**
     * Sent as is when onItemSelected never fires.
     */
    var leftType = "1"

    companion object {
        @JvmStatic
        fun newInstance(): DrugCycleSelectDialog {
            val args = Bundle()
            val fragment = DrugCycleSelectDialog()
            fragment.arguments = args
            return fragment
        }
    }


    private var currentSelect = 0
    fun setClickListener(listener: (id: String, time: String) -> Unit) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            this.show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override val layoutId: Int = R.layout.dialog_bottom_blood_sugar_select

    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight = FrameLayout.LayoutParams.WRAP_CONTENT

    override fun initData() {
        initView()
        assembleWheelData = assembleWheelData()
        // The wheel rows and the map keys come from two separate getCycleTypeInfo calls, so the
        // lookup assumes both calls return the same names.
        initWheelView(assembleWheelData, HealthDataUtils.getCycleTypeInfo())
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    //初始化左边滚轮控件
    private fun initWheelView(selectDays: Map<String, String>, cycleTypeInfo: List<DictItem>) {

        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setDividerType(
            WheelView.DividerType.WRAP
        )
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setCyclic(false)
        // Rows appear in list order, so the index passed to onItemSelected maps straight back to
        // an entry's name.
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).adapter =
            ArrayWheelAdapter(cycleTypeInfo.map { it.name })
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    try {
                        leftText =
                            requireView().findViewById<WheelView>(R.id.viewLeftSelect).adapter.getItem(
                                index
                            ) as String
                        // Falls back to "1" when the name has no key in the map.
                        leftType = selectDays.get(leftText) ?: "1"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            })
    }


    /**
     * For an entry with name "A" and value "2", the map gets A→2, so selecting row "A" sets
     * leftType to "2".
     */
    private fun assembleWheelData(): Map<String, String> {
        val data = HashMap<String, String>()

        HealthDataUtils.getCycleTypeInfo().forEach {
            data[it.name] = it.value
        }
        return data
    }

    private fun initView() {
        try {
            initArgs()

            requireView().findViewById<TextView>(R.id.title).let {
                it.text = "用药周期"
            }
            // Unlike BloodPressureAddDialog, this dialog dismisses itself right after invoking the
            // listener, without waiting on the caller.
            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                if (listener != null) {
                    listener.invoke(leftText, leftType)
                }
                this@DrugCycleSelectDialog.dismiss()
            }
            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                this@DrugCycleSelectDialog.dismiss()
            }
        } catch (e: Exception) {
            // Errors during setup are printed, and the sheet still shows with whatever listeners
            // were attached before the error.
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
