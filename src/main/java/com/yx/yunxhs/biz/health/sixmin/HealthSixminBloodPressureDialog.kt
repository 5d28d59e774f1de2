/*
 * Collects a systolic and a diastolic reading in a full-height, non-cancelable dialog and passes
 * both to onBloodPressureCallback. The overridden hooks set up the status bar in initViewWithRoot
 * and wire the listeners in initData. initListener relies on requireView, so it only works once
 * the fragment's view exists. The keyboard action on the systolic field moves focus to the
 * diastolic field, and the action on the diastolic field hides the keyboard. Tapping tvBtnNext
 * validates both fields and hands them on together with a lambda that dismisses the dialog. The
 * back key closes the dialog and reports onCancle.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnBloodPressureCallback
import com.yx.yunxhs.R

class HealthSixminBloodPressureDialog : BaseDialogFragment() {

    /**
     * Receives the entered values or a cancel. When it is null, back still dismisses, but tapping
     * next validates and then leaves the dialog open.
     */
    var onBloodPressureCallback: OnBloodPressureCallback? = null
    override var mGravity: Int = Gravity.CENTER
    override var mHeight: Int = WindowManager.LayoutParams.MATCH_PARENT
    override val layoutId: Int = R.layout.dialog_health_sixmin_bloodpressure
    override var animationStyle: Int = R.style.xlibNoAnimation
    override var hasAnimation: Boolean = true

    companion object {
        @JvmStatic
        fun newInstance() =
            HealthSixminBloodPressureDialog().apply {
                arguments = Bundle()
            }

    }


    fun show(manager: FragmentManager) {
        // Returns early while the dialog is already on screen.
        if (isVisible) {
            return
        }

        // Any exception from the fragment transaction is printed and swallowed, such as the one
        // thrown after the manager has saved its state. The caller gets no sign that nothing
        // appeared.
        try {
            show(manager, "HealthSixminBloodPressureDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }


    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            // Sets dark status-bar icons on a white bar with fitsSystemWindows off. A failure here
            // is printed and ignored, so the dialog still opens.
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colors_ffffffff)
                .fitsSystemWindows(false)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()

        initListener()

        // Outside touches and default back handling cannot close the dialog; back is instead
        // handled by the key listener in initListener.
        isCancelable = false
    }


    private fun initListener() {

        requireView().findViewById<TextView>(R.id.tvBtnNext).setOnClickListener { checkInput() }

        // Only the ACTION_DOWN of back is consumed: the dialog dismisses first, then notifies
        // onCancle. Returning true blocks the default handling, and the matching ACTION_UP falls
        // through with false.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                onBloodPressureCallback?.onCancle()
                true
            } else {
                false
            }
        }

        val etSystolicPressure = requireView().findViewById<EditText>(R.id.etSystolicPressure)
        // Each listed action except UNSPECIFIED moves focus to the diastolic field. The listener
        // returns true for every actionId, so the TextView's own handling of NEXT or DONE never
        // runs.
        etSystolicPressure.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                // UNSPECIFIED has the same value as IME_NULL, which a hardware Enter key reports;
                // it only logs and leaves focus in place.
                EditorInfo.IME_ACTION_UNSPECIFIED -> {
                    val done_content: String = view.text.toString()
                    System.out.println("Done_content: $done_content")
                }
                EditorInfo.IME_ACTION_NEXT -> {
                    println("action done for text_content: " + view.text)
                    requestFocusDiatolicPressure()
                }
                EditorInfo.IME_ACTION_SEND -> {
                    println("send a email: " + view.text)
                    requestFocusDiatolicPressure()
                }
                EditorInfo.IME_ACTION_GO -> {
                    println("action done for text_content: " + view.text)
                    requestFocusDiatolicPressure()
                }
                EditorInfo.IME_ACTION_DONE -> {
                    println("action done for text_content: " + view.text)
                    requestFocusDiatolicPressure()
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    println("action done for text_content: " + view.text)
                    requestFocusDiatolicPressure()
                }
            }
            true
        }

        val etDiatolicPressure = requireView().findViewById<EditText>(R.id.etDiatolicPressure)
        // The same action mapping as the systolic field, except that each listed action ends input
        // by hiding the keyboard instead of moving focus.
        etDiatolicPressure.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED -> {
                    val done_content: String = view.text.toString()
                    System.out.println("Done_content: $done_content")
                }
                EditorInfo.IME_ACTION_NEXT -> {
                    println("action done for text_content: " + view.text)
                    requestFocusSphygmus()
                }
                EditorInfo.IME_ACTION_SEND -> {
                    println("send a email: " + view.text)
                    requestFocusSphygmus()
                }
                EditorInfo.IME_ACTION_GO -> {
                    println("action done for text_content: " + view.text)
                    requestFocusSphygmus()
                }
                EditorInfo.IME_ACTION_DONE -> {
                    println("action done for text_content: " + view.text)
                    requestFocusSphygmus()
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    println("action done for text_content: " + view.text)
                    requestFocusSphygmus()
                }
            }
            true
        }
    }


    private fun requestFocusDiatolicPressure() {
        requireView().findViewById<EditText>(R.id.etDiatolicPressure).requestFocus()
    }

    private fun requestFocusSphygmus() {
        enterSphygmus()
    }


    /**
     * Only hides the keyboard; focus stays on the diastolic field.
     */
    private fun enterSphygmus() {
        hideSoftInput()
    }


    /**
     * Trims both fields and checks systolic before diastolic, returning at the first failure. If
     * both are rejected, only the systolic toast appears. The values stay strings and are not
     * parsed or range-checked here.
     */
    private fun checkInput() {
        val systolicPressure =
            StringUtils.trimToEmpty(requireView().findViewById<EditText>(R.id.etSystolicPressure).editableText.toString())
        val diastolic = StringUtils.trimToEmpty(
            requireView().findViewById<EditText>(R.id.etDiatolicPressure).editableText.toString()
        )

        if (StringUtils.isInvalid(systolicPressure)) {
            ToastNewUtils.showToast("请填写高压")
            return
        }

        if (StringUtils.isInvalid(diastolic)) {
            ToastNewUtils.showToast("请填写低压")
            return
        }

        // Dismissal is passed as a lambda, so the dialog closes only if and when the receiver
        // invokes it.
        onBloodPressureCallback?.onResult(systolicPressure, diastolic) { dismiss() }
    }


    private fun showSoftInput() {
        try {
            val imm = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(requireView().findViewById<EditText>(R.id.etSphygmus), 0);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * hideSoftInputFromWindow acts on the window behind the token, so this view's token works even
     * though focus sits on the diastolic field.
     */
    private fun hideSoftInput() {
        try {
            // If mContext is null, the nullable cast yields null and the call is skipped. Any
            // exception, including a failed view lookup, is printed and ignored.
            val imm = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.etSphygmus).windowToken,
                0
            );
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
