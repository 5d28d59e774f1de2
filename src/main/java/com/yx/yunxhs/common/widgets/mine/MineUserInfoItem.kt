/*
 * Builds a label row whose right side shows either read-only text or an edit field, plus an
 * optional arrow and image, all chosen from the mineUserInfoItem attributes when the view is
 * inflated. The attribute text and setRightContent both write the same value to tvItemRight and
 * etInput and record it as originContent. contentIsChanged then compares the field against the
 * last value set.
 */
package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class MineUserInfoItem : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        // These are cleared before initView, so the attribute text that initView stores becomes
        // the baseline and is not wiped afterwards.
        originContent = ""
        currnetContent = ""
        initView(context, attrs)
    }

    private var originContent = ""
    private var currnetContent = ""

    private fun initView(context: Context, attrs: AttributeSet?){
        try {
            View.inflate(context, R.layout.widget_mine_user_info_item, this)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.mineUserInfoItem)
            val left = typedArray.getString(R.styleable.mineUserInfoItem_muiiLeftText) ?: ""
            val right = typedArray.getString(R.styleable.mineUserInfoItem_muiiRightText) ?: ""
            // The input flag defaults to false, which gives the read-only text mode.
            val showInput = typedArray.getBoolean(6, false)
            val showRightImage = typedArray.getBoolean(3, false)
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
            originContent = right
            findViewById<EditText>(R.id.etInput).setText(right)
            // Exactly one of etInput and tvItemRight is visible at this point, though the image
            // check below may hide tvItemRight too. For example, with showInput false and
            // showRightImage true, only ivRight is left beside the label.
            if (showInput){
                findViewById<EditText>(R.id.etInput).visibility = View.VISIBLE
                itemRight.visibility = View.GONE
            }else{
                findViewById<EditText>(R.id.etInput).visibility = View.GONE
                itemRight.visibility = View.VISIBLE
            }

            // Runs after the showInput block; with input on, tvItemRight stays hidden whether or not
            // the right image shows.
            if (showRightImage){
                findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
                itemRight.visibility = View.GONE
            }else{
                findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
                // This re-applies the showInput choice to tvItemRight, matching what the earlier
                // block set.
                itemRight.visibility = if (showInput) View.GONE else View.VISIBLE
            }
            // The image is sized and given its drawable even when hidden, and the float dimension
            // is truncated to whole pixels.
            findViewById<ImageView>(R.id.ivRight).layoutParams.height = iconHeight.toInt()
            findViewById<ImageView>(R.id.ivRight).layoutParams.width = iconHeight.toInt()
            findViewById<ImageView>(R.id.ivRight).setImageResource(icon);
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Writes both views whichever one is visible and resets the baseline. The hidden etInput
     * therefore still holds the value that contentIsChanged reads in text mode.
     */
    fun setRightContent(right: String){
        findViewById<TextView>(R.id.tvItemRight).text = right
        findViewById<EditText>(R.id.etInput).setText(right)
        originContent = right
    }

    // true when the input still equals the original content
    val contentIsChanged: Boolean
    get() = originContent == findViewById<EditText>(R.id.etInput).editableText.toString()
}
