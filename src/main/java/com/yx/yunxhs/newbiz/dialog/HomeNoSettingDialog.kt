/*
 * Shows a centered, cancelable dialog with a caller-supplied title, a cancel button and a go-to
 * button. newInstance stores only the title in the arguments, and initView reads it back and wires
 * the buttons. The go-to button reports clickRight with an empty string before dismissing, while
 * the cancel button only dismisses. Dismiss and cancel events are forwarded to the listener as
 * onDismiss and onCancle.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R

class HomeNoSettingDialog : BaseDialogFragment() {
	/**
	 * Renames the JVM setter so that the property's generated setter and the explicit one below do
	 * not share a signature.
	 */
	@set:JvmName("onNormalDialogListener")
	var onNormalDialogListener: OnNormalContentDialogListener? = null
	fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
	    onNormalDialogListener = listener
	}
	
	companion object {
		private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
		private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
		private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
		private const val NORMAL_DIALOG_CONFIG_DATA = "data"
		
		@JvmStatic
		fun newInstance(
			title: String,
		): HomeNoSettingDialog {
			val dialog = HomeNoSettingDialog()
			val args = Bundle()
			args.putString(NORMAL_DIALOG_CONFIG_TITLE, title)
			dialog.arguments = args
			return dialog
		}
	}
	
	override var mGravity: Int = Gravity.CENTER
	override var mHeight: Int = LinearLayout.LayoutParams.WRAP_CONTENT

	override val layoutId: Int = R.layout.dialog_home_nosetting
	
	fun show(manager: FragmentManager) {
		if (isVisible)
			return
		
		try {
			show(manager, "NormalCenterTwoLineDialog")
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	override fun initViewWithRoot(rootView: View?) {
		
		initView(rootView)
	}
	
	/**
	 * Makes the dialog cancelable, so a back press cancels it and reaches onCancel and then the
	 * listener's onCancle.
	 */
	override fun outSize() {
		this.setCancelable(true)
	}
	
	private fun initView(rootView: View?) {
		if (rootView == null)
			return
		
		try {
			val tvCancel: TextView = rootView.findViewById(R.id.tvCancel)
			val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
			val tvGoto: TextView = rootView.findViewById(R.id.tvGoto)
			// A missing title yields null, which leaves the TextView empty.
			tvTitle.text = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
			
			tvCancel.setOnClickListener {
				dismiss()
			}
			tvGoto.setOnClickListener {
				onNormalDialogListener?.clickRight("")
				dismiss()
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
	
}
