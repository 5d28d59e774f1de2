/*
 * Bottom dialog that shows the energy split for one id: carbohydrate, protein and fat proportions
 * in three progress bars, calorie share in an arc, and their amounts as text. newInstance stores
 * the id in the fragment arguments. initView wires the views, registers an observer on DietModel's
 * energy result, and only then calls selectEnergyDistribution, so the views are filled once the
 * result arrives. A cancel button dismisses the dialog, and dismiss and cancel events are passed
 * on to an optional listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.progress.ArcProgress
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.activity.card.diet.data.EnergyRes

class DietEnergyDialog : BaseDialogFragment() {
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        /**
         * Argument key under which newInstance stores the id and initView reads it back.
         */
        private const val NORMAL_DIALOG_CONFIG_ID = "id"

        /**
         * 新建Gravity为BOTTOM的弹框
         */
        @JvmStatic
        fun newInstance(id: String): DietEnergyDialog {
            // The id travels in the arguments Bundle, so it is still there after the system
            // recreates the fragment.
            val fragment = DietEnergyDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_ID, id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun outSize() {
        // Lets the back press cancel the dialog, which reaches onCancel and the listener.
        this.isCancelable = true
    }

    /**
     * Told about dismiss and cancel, after the base fragment has handled them.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null

    /**
     * 展示的方法
     */
    fun show(manager: FragmentManager) {
        // Showing an already visible dialog is skipped, and any exception from show is printed
        // instead of thrown.
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val layoutId = R.layout.dialog_diet_energy
    /**
     * Scoped to this fragment; its energy LiveData feeds the observer in initView.
     */
    private val dietModel: DietModel by viewModels()

    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val pbCarbonWater = rootView.findViewById<ProgressBar>(R.id.carbohydrateProgress)
            val pbProtein = rootView.findViewById<ProgressBar>(R.id.proteinProgress)
            val pbFat = rootView.findViewById<ProgressBar>(R.id.fatProgress)
            val arcProgress = rootView.findViewById<ArcProgress>(R.id.calorieProgress)
            val tvCarbonWaterNum = rootView.findViewById<TextView>(R.id.textCurrentCarbohydrate)
            val tvProteinNum = rootView.findViewById<TextView>(R.id.textCurrentProtein)
            val tvFatNum = rootView.findViewById<TextView>(R.id.textCurrentFat)
            // Stays null if there are no arguments or the key is absent.
            var id: String? = null
            arguments?.let {
                id = it.getString(NORMAL_DIALOG_CONFIG_ID)
            }
            tvCancel.setOnClickListener {
                dismiss()
            }
            // Registered before the request so the result reaches these views; the fragment is the
            // lifecycle owner.
            dietModel.getEnergyRes()
                .observe(this, Observer<EnergyRes>() { it ->
                    pbCarbonWater.progress = it.carbohydrateProportion
                    pbProtein.progress = it.proteinProportion
                    pbFat.progress = it.fatProportion
                    arcProgress.setBottomText(it.recommendedCalorie)
                    // The arc is capped at full: a calorieProportion of 130 draws 100f, while 80
                    // draws 80f.
                    if (it.calorieProportion > 100) {
                        arcProgress.setProgress(100.0f)
                    } else {
                        arcProgress.setProgress(it.calorieProportion.toFloat())
                    }
                    arcProgress.setText(it.calorie.toInt().toString())
                    // Carbohydrate, protein and fat amounts are shown as given.
                    tvCarbonWaterNum.text = it.carbohydrate
                    tvProteinNum.text = it.protein
                    tvFatNum.text = it.fat

                })
            // A null id throws here; the catch below prints it and no request is sent.
            dietModel.selectEnergyDistribution(id!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The base dismiss handling runs first, then the listener is told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * The base cancel handling runs first, then the listener's onCancle is called.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
