/*
 * Shows a centered, cancelable reminder asking the user to complete their personal information,
 * with its last sentence in a darker color, plus close, cancel and go-to controls. It takes no
 * arguments. initView builds the styled text and wires the controls. The close icon and the cancel
 * button only dismiss, while the go-to button opens MineUserInfoActivity and then dismisses.
 * Dismiss and cancel events go to the optional listener as onDismiss and onCancle.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.userInfor.MineUserInfoActivity

class HomeRemindDialog : BaseDialogFragment() {
	/**
	 * There is no custom setter here, so Kotlin's generated setOnNormalDialogListener is the only
	 * setter.
	 */
	var onNormalDialogListener: OnNormalDialogListener? = null
	
	companion object {
		private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
		private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
		private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
		private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
		private const val NORMAL_DIALOG_CONFIG_DATA = "data"
		
		@JvmStatic
		fun newInstance(): HomeRemindDialog {
			
			return HomeRemindDialog()
		}
	}
	
	override var mGravity: Int = Gravity.CENTER
	override var mHeight: Int = LinearLayout.LayoutParams.WRAP_CONTENT

	override val layoutId: Int = R.layout.dialog_home_remind
	
	fun show(manager: FragmentManager) {
		if (isVisible)
			return
		
		try {
			show(manager, "NormalCenterTwoLineDialog")
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	
	override fun outSize() {
		this.setCancelable(true)
	}
	
	override fun initViewWithRoot(rootView: View?) {
		
		initView(rootView)
	}
	
	private fun initView(rootView: View?) {
		if (rootView == null)
			return
		
		try {
			val tvContent: TextView = rootView.findViewById(R.id.tvContent)
			val ivDelete: ImageView = rootView.findViewById(R.id.ivDelete)
			val tvCancel: TextView = rootView.findViewById(R.id.tvCancel)
			val tvGoto: TextView = rootView.findViewById(R.id.tvGoto)
			
			//让字体变颜色
			val content = "为了方便健康管家对您个人健康的管理，请尽快补全个人基本信息，以免影响后续的服务。个人隐私信息（如证件号）会加密处理，请放心录入"
			// The highlighted phrase is copied verbatim from the end of content, so indexOf finds
			// it and end works out to content.length. Everything from start to the last character
			// is therefore colored.
			val start = content.indexOf("个人隐私信息（如证件号）会加密处理，请放心录入")
			val end = start+"个人隐私信息（如证件号）会加密处理，请放心录入".length
			val builder = SpannableStringBuilder(content)
			// SPAN_EXCLUSIVE_INCLUSIVE keeps the color off text inserted before start but extends
			// it to text inserted at end.
			builder.setSpan(
				ForegroundColorSpan(resources.getColor(R.color.color_151515)),
				start,
				end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)
			tvContent.text = builder
			
			ivDelete.setOnClickListener { dismiss() }
			tvCancel.setOnClickListener { dismiss() }
			tvGoto.setOnClickListener {
				// mContext is inherited from the base class, and the activity is launched before
				// the dialog is dismissed.
				startActivity(Intent(mContext, MineUserInfoActivity::class.java))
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
