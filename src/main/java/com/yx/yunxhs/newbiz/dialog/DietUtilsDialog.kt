/*
 * Shows a diet-analysis result in a centered dialog that is four fifths of the screen tall.
 * newInstance stores a DietUtilsBeanRes under the "data" argument. The base class later passes the
 * inflated root to initViewWithRoot, and initView reads that argument back to fill the calorie,
 * carbohydrate, protein, fat and suggestion views. Dismissal and cancellation are both passed on
 * to the optional onNormalDialogListener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ScreenUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietUtilsBeanRes

import kotlin.jvm.JvmStatic

class DietUtilsDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_diet_result
    override var mGravity: Int = Gravity.CENTER
    /**
     * Computed once when the fragment is constructed; a screen height of 2001 px gives 2001 * 4 /
     * 5 = 1600 px after integer truncation.
     */
    override var mHeight: Int = ScreenUtils.getScreenHeight() * 4 / 5
    /**
     * Set by the caller after newInstance and not kept in the arguments, so a fragment the system
     * recreates starts with it null.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null


    fun show(manager: FragmentManager) {
        // Skips the call while the dialog is already on screen; a failed transaction, for example
        // after the host has saved its state, is printed and dropped.
        if (isVisible) return
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    override fun outSize() {
        setCancelable(true)
    }

    private fun initView(rootView: View?) {
        rootView ?: return
        try {
            val ivCancel = rootView.findViewById<ImageView>(R.id.ivCancel)
            val tvContent = rootView.findViewById<TextView>(R.id.tvContent)
            val tvCalorie = rootView.findViewById<TextView>(R.id.tvCalorie)
            val tvCarbohydrate = rootView.findViewById<TextView>(R.id.tvCarbohydrate)
            val tvProtein = rootView.findViewById<TextView>(R.id.tvProtein)
            val tvFat = rootView.findViewById<TextView>(R.id.tvFat)
            tvContent.movementMethod = ScrollingMovementMethod.getInstance()

            ivCancel.setOnClickListener { dismiss() }

            // Arguments survive recreation, so the bean is read again here; if "data" is missing,
            // the cast throws and the catch leaves the text views unfilled.
            val dietUtilsBeanRes = arguments?.getSerializable("data") as DietUtilsBeanRes
            tvCalorie.text = dietUtilsBeanRes.calorie.toString()
            tvCarbohydrate.text = dietUtilsBeanRes.carbohydrate
            tvProtein.text = dietUtilsBeanRes.protein
            tvFat.text = dietUtilsBeanRes.fat
            tvContent.text = dietUtilsBeanRes.suggest


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    /**
     * Cancelling by back press reaches onCancle here and then onDismiss, while the dismiss() from
     * ivCancel reaches only onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data"

        @JvmStatic
        fun newInstance(dietUtilsBeanRes: DietUtilsBeanRes): DietUtilsDialog {
            val fragment = DietUtilsDialog()

            val args = Bundle()
            args.putSerializable(NORMAL_DIALOG_CONFIG_DATA, dietUtilsBeanRes)

            fragment.arguments = args
            return fragment
        }
    }
}
