/*
 * Shows a bottom sheet with a picture and a description for an estimated food item. newInstance
 * stores a raw JSON string under "content". initView strips the quotes around embedded objects,
 * parses the result with Gson into an estimateBean, loads metrologyInfo.imageUrl into ivPic with
 * Glide and shows metrologyInfo.describe. The cancel text dismisses the sheet, and dismiss and
 * cancel events go to the optional listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.estimateBean

import kotlin.jvm.JvmStatic

class FoodDetailDialog : BaseDialogFragment() {

    override val layoutId: Int = R.layout.dialog_diet_detail
    override var mGravity: Int = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    var onNormalDialogListener: OnNormalContentDialogListener? = null


    fun show(manager: FragmentManager) {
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
        // Allows back press to cancel, which sends onCancle to the listener before onDismiss.
        setCancelable(true)
    }

    private fun initView(rootView: View?) {
        rootView ?: return
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val tvContent = rootView.findViewById<TextView>(R.id.tvContent)
            val ivPic = rootView.findViewById<ImageView>(R.id.ivPic)

            tvCancel.setOnClickListener {
                dismiss()
            }
            // Unquote nested JSON objects that arrive as string values
            val contentStr = (arguments?.getString(NORMAL_DIALOG_CONFIG_CONTENT))?.replace("\"{","{")?.replace("}\"","}")

            if (contentStr != null) {
                // A syntax error throws and lands in the catch, leaving the views as inflated;
                // Gson returns null for empty input, and the check below skips that case.
                val estimateBean =
                    Gson().fromJson(contentStr, estimateBean::class.java)
                if (estimateBean != null) {
                    // If metrologyInfo is null, the safe calls give null for both the image URL
                    // and the description.
                    Glide.with(mContext!!).load(estimateBean.metrologyInfo?.imageUrl).into(ivPic)
                    tvContent.text = estimateBean.metrologyInfo?.describe
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_CONTENT = "content"
        @JvmStatic
        fun newInstance(contentStr:String?): FoodDetailDialog {
            val fragment = FoodDetailDialog()

            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_CONTENT, contentStr)

            fragment.arguments = args
            return fragment
        }
    }
}
