/*
 * Shows a bottom sheet with a single wheel for picking one DrugTimesRecord from a list passed in
 * through arguments, and hands the pick to a callback on submit. newInstance stores the list in
 * the bundle. initData then runs initView, whose initArgs reads the list back, before
 * initWheelView binds the wheel, so that order must hold. The wheel's selection listener keeps
 * drugTimesRecord current, and the submit button passes it to the listener set by setClickListener
 * before dismissing.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.adapter.CustomerWheelAdapter
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.DrugTimesRecord

typealias OnDrugTimesRecordSelected = ((DrugTimesRecord) -> Unit)

/**
 * 用药次数
 */
class DrugTimesRecordSelectDialog : BaseDialogFragment() {
    // The layout must supply the title, viewLeftSelect, buttonSubmite and textCancel views looked
    // up below.
    override val layoutId: Int = R.layout.dialog_bottom_blood_sugar_select
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    lateinit var list: ArrayList<DrugTimesRecord>
    // Holds the current pick, which is what submit reports; it starts as the first list entry and
    // then follows the wheel.
    lateinit var drugTimesRecord: DrugTimesRecord
    private var currentSelect = 0

    private var listener: OnDrugTimesRecordSelected? = null

    fun setClickListener(listener: OnDrugTimesRecordSelected) {
        this.listener = listener
    }

    public fun show(manager: FragmentManager) {
        // Skips a second show while the dialog is already visible; failures from the fragment
        // transaction are caught and only printed.
        if (isVisible) return
        try {
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        initView()

        initWheelView(list)
    }

    private fun initWheelView(selectDays: ArrayList<DrugTimesRecord>) {
        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setDividerType(WheelView.DividerType.WRAP)
        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setCyclic(false)

        requireView().findViewById<WheelView>(R.id.viewLeftSelect)
            .setAdapter(WheelAdapter(selectDays))
        // The list needs at least one entry, since index 0 is the default pick before the user
        // scrolls.
        drugTimesRecord = selectDays[0]

        requireView().findViewById<WheelView>(R.id.viewLeftSelect).setOnItemSelectedListener {
            drugTimesRecord = selectDays[it]
        }
    }

    private fun initView() {
        try {
            requireView().findViewById<TextView>(R.id.title).setText("用药次数")

            initArgs()

            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                listener?.invoke(drugTimesRecord)
                dismiss()
            }

            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class WheelAdapter(val list: ArrayList<DrugTimesRecord>) :
        CustomerWheelAdapter<DrugTimesRecord>(
            list
        ) {
        /**
         * For each index the wheel displays the record's name text.
         */
        override fun getItem(index: Int): String? {
            return list[index]?.name
        }

    }

    private fun initArgs() {
        // Reads back the Serializable that newInstance stored under the same "list" key.
        list = arguments?.getSerializable("list") as ArrayList<DrugTimesRecord>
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
        fun newInstance(list: ArrayList<DrugTimesRecord>) = DrugTimesRecordSelectDialog().apply {
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            this.arguments = bundle
        }
    }
}
