/*
 * Hosts a six-character code entry: an EditText collects the text, and each change is copied into
 * a MaskVerificationCodeView. On every edit the display is reset with setEmpty, refilled with the
 * whole current text, and the listener is told whether exactly six characters are present. The
 * display width is set once at construction to one eighth of the screen width. setFirstFocus moves
 * input focus to the EditText.
 */
package com.yx.yunxhs.common.widgets.codeview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.yx.yunxhs.R

class CustomizevcvView : FrameLayout {
    private var completeListener: VerifyCodeInputCompleteListener? = null
    var rootView: FrameLayout? = null
    var vcvView: MaskVerificationCodeView? = null
    var realPwdEdit: EditText? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for every constructor. If the layout lacks either id, the matching field stays null and
     * the ?. calls on it do nothing.
     */
    init {
        val inflater = LayoutInflater.from(context)

        rootView = inflater.inflate(R.layout.widget_verification_pwd_input_layout, null) as FrameLayout
        addView(rootView)
        vcvView = rootView?.findViewById<MaskVerificationCodeView>(R.id.vcvView)
        realPwdEdit = rootView?.findViewById<EditText>(R.id.realPwdEdit)

        // 输入长度限制
        realPwdEdit?.filters = arrayOf(InputFilter.LengthFilter(6))

        realPwdEdit?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Typing four characters calls notComplete with them; the sixth calls onComplete with
            // all six; deleting one calls notComplete again with five.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val editable = s.toString()
                    vcvView?.setEmpty()
                    vcvView?.setContent(editable)
                    if (editable.length == 6) {
                        completeListener?.onComplete(s.toString())
                    } else {
                        completeListener?.notComplete(s.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        val screenWidth = ScreenUtils.getScreenWidth()

        // 设置vcvView宽度
        vcvView?.setmEtWidth(screenWidth / 8)
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    fun setCompleteListener(completeListener: VerifyCodeInputCompleteListener?) {
        this.completeListener = completeListener
    }

    /**
     * Both focusable flags are set first because requestFocus does nothing on a view that cannot
     * take focus.
     */
    fun setFirstFocus() {
        try {
            realPwdEdit?.isFocusable = true
            realPwdEdit?.isFocusableInTouchMode = true
            realPwdEdit?.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
