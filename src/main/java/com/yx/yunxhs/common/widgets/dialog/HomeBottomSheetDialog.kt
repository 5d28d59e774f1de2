/*
 * Shows a menu anchored to the bottom of the screen where the user picks one kind of health record
 * to enter; it then opens the matching record screen and closes itself. Callers create it with
 * newInstance and display it with show(manager). initData wires every view through requireView. A
 * HomeViewModel scoped to this fragment supplies the current user, whose name fills the greeting
 * line.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.record.body.HealthBodySignRecordActivity
import com.yx.yunxhs.biz.health.record.diet.HealthDietRecordActivity
import com.yx.yunxhs.biz.health.record.drug.HealthDrugRecordActivity
import com.yx.yunxhs.biz.health.record.habit.HealthHabitRecordActivity
import com.yx.yunxhs.biz.health.record.sport.HealthSportRecordActivity
import com.yx.yunxhs.biz.health.record.symptom.HealthSymptomRecordActivity
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.common.widgets.home.HomeRecordButtonItem

/**
 * Callers go through newInstance, which always attaches an arguments Bundle, even an empty one.
 * The no-arg constructor is public so the framework can recreate the fragment.
 */
class HomeBottomSheetDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_home_bottom_center_sheet

    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override var mGravity: Int = Gravity.BOTTOM

    /**
     * viewModels() scopes this HomeViewModel to the dialog fragment itself. It is therefore a
     * separate instance from any the hosting screen holds, and it is cleared when the dialog is
     * destroyed for good.
     */
    private val mHomeViewModel: HomeViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(): HomeBottomSheetDialog {
            val fragment = HomeBottomSheetDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns early when the dialog is already on screen. FragmentManager throws
     * IllegalStateException if a dialog is shown after the host has saved its state; that
     * exception is printed here, and the dialog does not appear.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) return
                try {
                    show(manager, "HomeBottomSheetDialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

    }

    /**
     * Left empty because every view is reached later through requireView() in initData.
     */
    override fun initViewWithRoot(rootView: View?) {

    }

    /**
     * requireView() and viewLifecycleOwner both throw unless the fragment's view exists, so this
     * must run while the view is alive. A failed lookup jumps to the catch and leaves the later
     * buttons without listeners, but the user observer below is still registered.
     */
    override fun initData() {
        try {
            requireView().findViewById<TextView>(R.id.tvBackPage).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.ivBackPage).apply {
                setOnClickListener {
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiSymptom).apply {
                setOnClickListener {
                    // If the fragment is detached, context is null and no screen opens, yet
                    // dismiss() still runs. The other five record buttons follow the same pattern.
                    this@HomeBottomSheetDialog.context?.let { HealthSymptomRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiPhysicalSign).apply {
                setOnClickListener {
                    this@HomeBottomSheetDialog.context?.let { HealthBodySignRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiHabit).apply {
                setOnClickListener {
                    this@HomeBottomSheetDialog.context?.let { HealthHabitRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiDiet).apply {
                setOnClickListener {
                    this@HomeBottomSheetDialog.context?.let { HealthDietRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiSport).apply {
                setOnClickListener {
                    this@HomeBottomSheetDialog.context?.let { HealthSportRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
            requireView().findViewById<HomeRecordButtonItem>(R.id.hrbiDrag).apply {
                setOnClickListener {
                    this@HomeBottomSheetDialog.context?.let { HealthDrugRecordActivity.goToPage(it) }
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The observer is bound to the view's lifecycle, so it stops with the view. A null user
        // clears the greeting; otherwise the greeting prefix is followed by the name after
        // StringUtils.trimToEmpty.
        mHomeViewModel.nowUser.observe(viewLifecycleOwner) {
            val text = it?.let { "你好，${StringUtils.trimToEmpty(it.name)}" } ?: ""
            requireView().findViewById<TextView>(R.id.tvAlertName).text = text
        }
    }


}
