/*
 * Shows a bottom-anchored dialog for one SportRecord, where a ruler picks an amount and submit
 * writes it into the record and hands the record to the caller's listener. newInstance stores the
 * record in the arguments bundle. initArgs restores it, titles the dialog with itemName and sets
 * up the ruler, then initView wires the submit and cancel buttons. count is shared between the
 * ruler listener and the submit handler. setOnSelectListener must be called before the user
 * submits.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.veltatix.xlib.widgets.ruler.SelectRulerView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import com.yx.yunxhs.common.utils.UserInfoUtil

/**
 * Instances come from newInstance, which stores the record in the
 * arguments bundle, and those arguments are restored when the fragment is recreated.
 */
class AddSportRecordSelectDialog : BaseDialogFragment() {


    private val healthRecordModel by viewModels<HealthRecordViewModel>()
    /**
     * Written into the record on submit. The ruler's select listener overwrites it each time it
     * reports a value.
     */
    var count: Int=1
    override val layoutId: Int
        get() =R.layout.dialog_bottom_record_add
    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private  lateinit var closeListener: ((SportRecord) -> Unit)
    private lateinit var addNumberDialogBean:SportRecord
    companion object {
        @JvmStatic
        fun newInstance(
            numberDialogBean: SportRecord
        ): AddSportRecordSelectDialog {
            val dialog = AddSportRecordSelectDialog()
            val bundle = Bundle()
            // initArgs reads the record back under the same "addBean" key.
            bundle.putSerializable("addBean", numberDialogBean)
            dialog.arguments = bundle
            return dialog
        }

    }

    fun show(manager: FragmentManager) {
        // Returns without showing while the dialog is visible. Exceptions from show are printed,
        // not rethrown.
        if (isVisible  ) {
            return
        }
        try {
            // The tag is the same one AddRecordSelectDialog uses, so looking up this tag in a
            // FragmentManager cannot tell the two dialogs apart.
            show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    override fun initData() {
        initView()
    }

    override fun initViewWithRoot(rootView: View?) {
    }
    private fun initView() {
        try {
            // Runs before the buttons are wired so addNumberDialogBean is set by the time submit
            // can be pressed. A failure anywhere is caught and printed.
            initArgs()

            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                addNumberDialogBean.setQuality(count)
                // Throws if setOnSelectListener was never called, because closeListener is
                // lateinit.
                closeListener.invoke(addNumberDialogBean)
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {

                dismiss()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun setOnSelectListener(listener: (SportRecord) -> Unit) {
        closeListener = listener

    }
    private fun initArgs() {

            // With no arguments bundle, the cast of null throws and initView's catch handles it.
            addNumberDialogBean =arguments?.getSerializable("addBean") as SportRecord
            requireView().findViewById<SelectRulerView>(R.id.viewSelectRuler)
                .setOnSelectListener {
                    count=it
                }

            val textTitle = requireView().findViewById<TextView>(R.id.textTitle)
            textTitle.text = addNumberDialogBean.itemName

            requireView().findViewById<SelectRulerView>(R.id.viewSelectRuler)
                .setMaxValue(500)
            // The figure given to the ruler is the record's lc times the current user's weight
            // from UserInfoUtil. For example, lc 0.1 and weight 60 pass 6.0, along with 60F and
            // the unit label.
            requireView().findViewById<SelectRulerView>(R.id.viewSelectRuler)
                .setCalorie(addNumberDialogBean.lc.toDouble() *UserInfoUtil.get().weight, 60F, "分钟")

            requireView().findViewById<SelectRulerView>(R.id.viewSelectRuler)
                .setCurrentSelect(60F.toFloat())

    }




    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

}
