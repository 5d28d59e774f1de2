/*
 * Shows a bottom sheet where the user edits two text values, a day value (1–3 with unit 天, 小时 or
 * 月) and a times value (1–6 with 次), each assembled from a left and a right wheel. The
 * RadiusTextViews textSelectDays and textSelectTimes act as tabs and also display each value.
 * Tapping one sets currentSelect and rebinds both wheels to that tab's option lists. Turning
 * either wheel rewrites the active tab's text as the left item followed by the right item, and
 * submit passes both tab texts to the listener and dismisses.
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
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.data.select.SelectDrugTimes
import com.yx.yunxhs.data.select.SelectInnerDrugTimes

/**
 * 选择用药次数
 */
class DrugTimesSelectDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_bottom_drug_times
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var currentNumbers: String? = ""
    private var currentUnit: String? = ""
    /**
     * Active tab: 0 binds the wheels to leftDays and writes into textSelectDays, while 1 binds
     * them to rightTimes and writes into textSelectTimes.
     */
    private var currentSelect = 0

    private var listener: ((numbers: String, unit: String) -> Unit)? = null

    fun setClickListener(listener: (numbers: String, unit: String) -> Unit) {
        this.listener = listener
    }

    public fun show(manager: FragmentManager) {
        if (isVisible) return
        try {
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private lateinit var assembleWheelData: SelectDrugTimes
    /**
     * initView runs first so the tab texts are seeded from arguments. The tab click handlers read
     * assembleWheelData, which is assigned here before any click can arrive.
     */
    override fun initData() {
        initView()

        assembleWheelData = assembleWheelData()
        initWheelView(assembleWheelData.leftDays)
    }

    private fun initWheelView(selectDays: SelectInnerDrugTimes) {
        // The target view is fixed when the wheels are bound, so each tab click rebinds to capture
        // the new target.
        val textView =
            if (currentSelect == 0) {
                requireView().findViewById<RadiusTextView>(R.id.textSelectDays)
            } else {
                requireView().findViewById<RadiusTextView>(R.id.textSelectTimes)
            }
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setDividerType(WheelView.DividerType.WRAP)
        requireView().findViewById<WheelView>(R.id.viewRightSelect)
            .setDividerType(WheelView.DividerType.WRAP)

        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.viewRightSelect).setCyclic(false)

        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setAdapter(ArrayWheelAdapter(selectDays.leftTimes))
        requireView().findViewById<WheelView>(R.id.viewRightSelect)
            .setAdapter(ArrayWheelAdapter(selectDays.rightTimes))

        var leftText = ""
        var rightText = ""
        // An empty option list leaves its half as an empty string; otherwise the first item of
        // each wheel is the starting half.
        if (selectDays.leftTimes.size > 0) leftText = selectDays.leftTimes[0]
        if (selectDays.rightTimes.size > 0) rightText = selectDays.rightTimes[0]

        // Both halves reset to the first items on every rebind, so only the turned wheel's half
        // changes. On the days tab, choosing "2" on the left with the right wheel untouched gives
        // "2天".
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setOnItemSelectedListener {
            try {
                leftText = requireView().findViewById<WheelView>(R.id.viewLeftSelect).adapter
                    .getItem(it) as String
                textView.setText(leftText + rightText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        requireView().findViewById<WheelView>(R.id.viewRightSelect).setOnItemSelectedListener {
            rightText = requireView().findViewById<WheelView>(R.id.viewRightSelect).adapter
                .getItem(it) as String
            textView.setText(leftText + rightText)
        }
    }

    /**
     * The option lists are fixed here; a tab's existing text is not parsed back into wheel
     * positions.
     */
    private fun assembleWheelData(): SelectDrugTimes {
        // 用药天数
        val days = ArrayList<String>().apply {
            add("1")
            add("2")
            add("3")
        }
        val units = ArrayList<String>().apply {
            add("天")
            add("小时")
            add("月")
        }

        // 用药次数
        val times = ArrayList<String>().apply {
            add("1")
            add("2")
            add("3")
            add("4")
            add("5")
            add("6")
        }
        val unitss = ArrayList<String>().apply {
            add("次")
        }
        // leftDays pairs the day counts with their three units. rightTimes pairs the counts with
        // the single unit, so its right wheel has one item.
        return SelectDrugTimes(SelectInnerDrugTimes(days, units), SelectInnerDrugTimes(times, unitss))
    }

    private fun initView() {
        try {
            initArgs()

            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                // The first argument is the days tab text and the second is the times tab text,
                // each exactly as shown, e.g. "2天" and "3次", rather than a separate number and
                // unit.
                if (listener != null) listener?.invoke(
                    requireView().findViewById<RadiusTextView>(R.id.textSelectDays).text.toString(),
                    requireView().findViewById<RadiusTextView>(R.id.textSelectTimes).text.toString()
                )
                dismiss()
            }

            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                dismiss()
            }

            requireView().findViewById<RadiusTextView>(R.id.textSelectDays).setOnClickListener {
                currentSelect = 0
                initWheelView(assembleWheelData.leftDays)
            }

            requireView().findViewById<RadiusTextView>(R.id.textSelectTimes).setOnClickListener {
                currentSelect = 1
                initWheelView(assembleWheelData.rightTimes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initArgs() {
        // Either value is null when its key is absent. The texts set here are what submit returns
        // if no wheel is turned.
        currentNumbers = arguments?.getString("numbers")
        currentUnit = arguments?.getString("unit")
        requireView().findViewById<RadiusTextView>(R.id.textSelectDays).text = currentNumbers
        requireView().findViewById<RadiusTextView>(R.id.textSelectTimes).text = currentUnit
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun initViewWithRoot(rootView: View?) {
    }

    companion object {
        @JvmStatic
        fun newInstance(numbers: String, unit: String) = DrugTimesSelectDialog().apply {
            val bundle = Bundle()
            bundle.putString("numbers", numbers)
            bundle.putString("unit", unit)
            this.arguments = bundle
        }
    }

    interface SelectListener {
        fun selectDrugTimes(numbers: String, unit: String)
    }
}
