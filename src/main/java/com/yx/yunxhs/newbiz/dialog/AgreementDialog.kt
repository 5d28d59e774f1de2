/*
 * Shows a centered agreement dialog whose body text gets a clickable span over each occurrence of
 * two bracketed title strings. After the base class supplies the root view through
 * initViewWithRoot, the two buttons call the optional listener and then close the dialog. Each
 * span is built with this dialog as its MyClickListener, and onClick opens the web page matching
 * the clicked title. The listener is also told when the dialog is dismissed or cancelled.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.newbiz.activity.mine.setting.WebViewNewActivity
import com.yx.yunxhs.newbiz.recevier.MyClickListener
import com.yx.yunxhs.newbiz.utils.MyClickText

/**
 * 用户协议与隐私声明Dialog
 */
class AgreementDialog : BaseDialogFragment(), MyClickListener {
    override var mGravity = Gravity.CENTER
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Optional receiver of button, dismiss and cancel events; a null value just skips each
     * callback.
     */
    var onNormalDialogListener: OnNormalDialogListener? = null

    override val layoutId = R.layout.dialog_agreement

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_DATA = "data"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        @JvmStatic
        fun newInstance(): AgreementDialog =
            AgreementDialog()
    }

    /**
     * Returns early if the dialog is already visible, so repeated calls do not add a second copy.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        // Exceptions from showing, for example after state is saved, are printed and not rethrown.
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
     * Turns off cancellation, so the dialog can only be closed through its two buttons.
     */
    override fun outSize() {
        isCancelable = false
    }

    private fun initView(rootView: View?) {
        // A null root view leaves the dialog without listeners or spans.
        rootView ?: return
        try {
            val cancelTv = rootView.findViewById<TextView>(R.id.tvCancel)
            val okTv = rootView.findViewById<TextView>(R.id.tvOk)
            val tvContent = rootView.findViewById<TextView>(R.id.tvContent)
            val scrollView = rootView.findViewById<NestedScrollView>(R.id.nestedScrollView)
            // Pressing cancel calls onCancle and then dismisses, which leads on to onDismiss as
            // well.
            cancelTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onNormalDialogListener?.onCancle()
                    dismiss()
                }
            });
            okTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onNormalDialogListener?.clickRight()
                    dismiss()
                }
            })
            // startPos tracks how far the shrinking copy has been consumed, measured in offsets of
            // the full text.
            var startPos = 0
            var contentStr = tvContent.text.toString()
            val mSpannableString = SpannableString(tvContent.text)
            var startIndex = 0
            var endIndex = 0
            val startContent = "《用户协议》"

            // Each pass cuts the text just after the match and advances startPos by the same
            // amount. For "ab《用户协议》c《用户协议》", the first match gives startPos 8 and span [2,8), and
            // the second gives 8+1+6=15 and span [9,15).
            while (contentStr.contains(startContent)) {
                startIndex = contentStr.indexOf(startContent)
                contentStr = contentStr.substring(startIndex + startContent.length)
                startPos += startIndex + startContent.length
                endIndex = startPos
                val clickString = MyClickText(context, startContent, this)
                // The span covers the last six characters that were consumed, which is the match
                // itself, so the exclusive end equals startPos.
                mSpannableString.setSpan(clickString, endIndex - startContent.length, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The second title is searched again from the start of the full text, and its spans go
            // on the same SpannableString.
            startPos = 0
            contentStr = tvContent.text.toString()
            startIndex = 0
            endIndex = 0
            val startContent2 = "《隐私声明》"


            while (contentStr.contains(startContent2)) {
                startIndex = contentStr.indexOf(startContent2)
                contentStr = contentStr.substring(startIndex + startContent2.length)
                startPos += startIndex + startContent2.length
                endIndex = startPos
                val clickString = MyClickText(context, startContent2, this)
                mSpannableString.setSpan(clickString, endIndex - startContent2.length, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            tvContent.text = mSpannableString
            // LinkMovementMethod is needed for the spans to receive taps, and the transparent
            // highlight hides the press background.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.highlightColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fires after any dismissal, whether from a button or from code.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    /**
     * Matches the text the span was built with; any other string does nothing, and nothing opens
     * if the dialog has no context.
     */
    override fun onClick(clickString: String) {
        if (clickString.equals("《隐私声明》")) { //隐私条约
            context?.let { WebViewNewActivity.goToPage(it, CommonTurnWebUrlManager.privicy) }
        } else if (clickString.equals("《用户协议》")) {
            context?.let { NormalWebviewActivity.goToPage(it, CommonTurnWebUrlManager.termOfService) }
        }
    }
}
