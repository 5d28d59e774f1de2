/*
 * Shows a bottom-anchored dialog with a title, an input field whose hint the caller supplies, and
 * two buttons, then reports the user's choice to an optional listener. A caller creates it through
 * newInstance, which stores the texts in the fragment arguments, sets the listener, and calls
 * show; initViewWithRoot then reads the arguments back into the views. The right button passes the
 * trimmed input text to clickRight and the left button calls clickLeft. Dismiss and cancel events
 * are forwarded as onDismiss and onCancle.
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
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R

class HeartGoalsDialog : BaseDialogFragment() {
	
	/**
	 * Renames the generated JVM setter so it does not clash with the explicit
	 * setOnNormalDialogListener below, which would otherwise have the same JVM signature.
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
		private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
		
		@JvmStatic
		fun newInstance(normalTwoLineDialogConfig: NormalTwoLineDialogConfig, hint: String): HeartGoalsDialog {
			val dialog = HeartGoalsDialog()
			val args = Bundle()
			// Null config texts are stored as empty strings, so these keys never hand null to the
			// views.
			args.putString(NORMAL_DIALOG_CONFIG_LEFT, normalTwoLineDialogConfig.leftText ?: "")
			args.putString(NORMAL_DIALOG_CONFIG_RIGHT, normalTwoLineDialogConfig.rightText ?: "")
			args.putString(NORMAL_DIALOG_CONFIG_TITLE, normalTwoLineDialogConfig.title ?: "")
			args.putString(NORMAL_DIALOG_CONFIG_HINT, hint)
			dialog.arguments = args
			return dialog
		}
	}
	
	override var mGravity: Int = Gravity.BOTTOM
	override var mHeight: Int = LinearLayout.LayoutParams.WRAP_CONTENT

	override val layoutId: Int = R.layout.dialog_heart_goals
	
	fun show(manager: FragmentManager) {
		// Returns early when the dialog is already on screen, so the same fragment is not shown a
		// second time.
		if (isVisible)
			return
		
		// Any exception from show is printed and swallowed, so the caller is never told that the
		// dialog failed to appear.
		try {
			show(manager, "NormalCenterTwoLineDialog")
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	override fun initViewWithRoot(rootView: View?) {
		
		initView(rootView)
	}
	
	private fun initView(rootView: View?) {
		
		if (rootView == null) return
		
		try {
			val llContainer: View = rootView.findViewById(R.id.llContainer)
			val tvDialogTitle: TextView = rootView.findViewById(R.id.tvDialogTitle)
			val tvDialogHint: TextView = rootView.findViewById(R.id.etInput)
			val tvBtnLeft: TextView = rootView.findViewById(R.id.tvBtnLeft)
			val tvBtnRight: TextView = rootView.findViewById(R.id.tvBtnRight)
			
			//传递的数据
			val leftBtnStr: String = arguments?.getString(NORMAL_DIALOG_CONFIG_LEFT) ?: ""
			val rightBtnStr: String = arguments?.getString(NORMAL_DIALOG_CONFIG_RIGHT) ?: ""
			val title: String = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE) ?: ""
			val contents: String = arguments?.getString(NORMAL_DIALOG_CONFIG_HINT) ?: ""
			
			//设置数据
			
			tvDialogTitle.text = title
			tvBtnLeft.text = leftBtnStr
			tvBtnRight.text = rightBtnStr
			tvDialogHint.hint = contents
			
			
			//设置监听
			tvBtnLeft.setOnClickListener {
				dismiss()
				onNormalDialogListener?.clickLeft()
			}
			tvBtnRight.setOnClickListener {
				dismiss()
				// The input is trimmed, so "  80 " arrives as "80" and an empty or blank field
				// gives "".
				onNormalDialogListener?.clickRight(tvDialogHint.text.toString().trim())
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
