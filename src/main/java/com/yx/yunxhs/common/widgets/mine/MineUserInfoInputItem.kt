/*
 * Builds a label row whose right side is always an editable field, reading the label, initial text
 * and icon settings from the mineUserInfoItem attributes. setRightContent records the text it sets
 * as originContent, and contentIsChanged compares the live field against that record. When the
 * user presses an editor action key, the keyboard is hidden, and if the field no longer matches
 * originContent, the registered OnEdittextInputListener gets the current text. The constructor
 * leaves originContent empty, so callers set the baseline through setRightContent before editing
 * starts.
 */
package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.dialog.OnEdittextInputListener

class MineUserInfoInputItem : FrameLayout {

    /**
     * The constructors chain to the four-argument form, which inflates the view and then resets
     * both text fields.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initView(context, attrs)
        // This runs after initView, so the baseline is empty even when the attribute supplied
        // text. For example, with muiiRightText "Tom", an unedited DONE press still sends "Tom" to
        // the listener.
        originContent = ""
        currnetContent = ""
    }

    private var originContent = ""
    private var currnetContent = ""

    private fun initView(context: Context, attrs: AttributeSet?){
        try {
            View.inflate(context, R.layout.widget_mine_user_info_item, this)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.mineUserInfoItem)
            val left = typedArray.getString(R.styleable.mineUserInfoItem_muiiLeftText) ?: ""
            val right = typedArray.getString(R.styleable.mineUserInfoItem_muiiRightText) ?: ""
            typedArray.getBoolean(6, false)
            val showRightImage = typedArray.getBoolean(3, false)
            // The arrow icon shows unless the attribute turns it off, while the image flag
            // defaults to hidden.
            val showRightIcon = typedArray.getBoolean(0, true)
            val icon = typedArray.getResourceId(4, R.drawable.mine_userinfo_icon_camera)
            val iconHeight = typedArray.getDimension(5, resources.getDimension(R.dimen.dp_32))
            typedArray.recycle()

            val ivRightIcon: ImageView = findViewById(R.id.ivRightIcon)
            if (showRightIcon){
                ivRightIcon.visibility = View.VISIBLE
            }else{
                ivRightIcon.visibility = View.GONE
            }
            val itemName: TextView = findViewById(R.id.tvItemName)
            itemName.text = left
            val itemRight: TextView = findViewById(R.id.tvItemRight)
            itemRight.text = right
            // The attribute text goes into both views, but etInput is shown and tvItemRight
            // hidden, so this row is always edited in place.
            findViewById<EditText>(R.id.etInput).setText(right)
            findViewById<EditText>(R.id.etInput).visibility = View.VISIBLE
            itemRight.visibility = View.GONE

            // This block decides ivRight's visibility from showRightImage; tvItemRight stays GONE
            // either way.
            if (showRightImage){
                findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
                itemRight.visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
            }
            // ivRight gets its size and drawable even while GONE, and the float dimension is
            // truncated to whole pixels.
            findViewById<ImageView>(R.id.ivRight).layoutParams.height = iconHeight.toInt()
            findViewById<ImageView>(R.id.ivRight).layoutParams.width = iconHeight.toInt()
            findViewById<ImageView>(R.id.ivRight).setImageResource(icon);

            findViewById<EditText>(R.id.etInput)
                .addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            val textLength = s.toString().length
                        }
                    }
                })

        // Returning true marks every action as handled, including codes that fall to else, so the
        // editor's default handling, such as moving focus on NEXT, does not run.
        findViewById<EditText>(R.id.etInput).setOnEditorActionListener { v, action, event ->
            when(action) {
                // A hardware Enter key usually arrives as this code, and it only prints; it
                // neither hides the keyboard nor notifies the listener.
                EditorInfo.IME_ACTION_UNSPECIFIED -> println("Done_content: ${v.text}")

                // GO, SEARCH, SEND, NEXT and DONE take the same path apart from the printed text:
                // each hides the keyboard and may notify the listener. etInput is passed in, and
                // it is the same view as v.
                EditorInfo.IME_ACTION_GO -> {
                    println("action done for text_content: ${v.text}")
                    requestFocusInput(findViewById<EditText>(R.id.etInput))
                }

                EditorInfo.IME_ACTION_SEARCH -> {
                    println("action done for text_content: ${v.text}")
                    requestFocusInput(findViewById<EditText>(R.id.etInput))
                }

                EditorInfo.IME_ACTION_SEND -> {
                    println("send a email: ${v.text}")
                    requestFocusInput(findViewById<EditText>(R.id.etInput))
                }

                EditorInfo.IME_ACTION_NEXT -> {
                    println("action done for text_content: ${v.text}")
                    requestFocusInput(findViewById<EditText>(R.id.etInput))
                }

                EditorInfo.IME_ACTION_DONE -> {
                    println("action done for text_content: ${v.text}")
                    requestFocusInput(findViewById<EditText>(R.id.etInput))
                }

                else -> {
                }
            }

            return@setOnEditorActionListener true
        }

        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Hides the keyboard first, then notifies only when contentIsChanged is false, which means the
     * field differs from originContent. For example, with originContent "Tom", the text "Tim"
     * sends "Tim", while an unchanged "Tom" sends nothing.
     */
    private fun requestFocusInput(editText: EditText){
        try {
            hideSoftInput(editText)
            if (contentIsChanged){
            }else{
                // originContent is not updated here, so pressing DONE twice on the same edited
                // text sends the same value twice. With no listener set, nothing is sent.
                this.onInputListener?.valueChange(findViewById<EditText>(R.id.etInput).editableText.toString())
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * 关闭键盘
     */
    private fun hideSoftInput(editText: EditText) {
        try {
            // The manager comes from the edit text's own context and is skipped if unavailable.
            // Flag 0 asks for hiding with no extra conditions.
            val imm = editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(editText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds at most one listener: a new call replaces the old one, and null removes it.
     */
    private var onInputListener: OnEdittextInputListener? = null

    fun setOnInputListener(onInputListener: OnEdittextInputListener?) {
        this.onInputListener = onInputListener
    }

    /**
     * Returns the live field text, which may differ from originContent.
     */
    fun getRightContent(): String {
            return findViewById<EditText>(R.id.etInput).text.toString()
        }

    /**
     * Sets the baseline along with the field, so a value placed here is not reported on the next
     * action until the user edits it.
     */
    fun setRightContent(right: String) {
            findViewById<EditText>(R.id.etInput).setText(right)
            originContent = right
        }

    // true when the input still equals the original content
    val contentIsChanged: Boolean
    get() = originContent == findViewById<EditText>(R.id.etInput).editableText.toString()
}
