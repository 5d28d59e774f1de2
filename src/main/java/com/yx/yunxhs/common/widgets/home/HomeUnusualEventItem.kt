/*
 * Shows one abnormal-event row: a left icon, an event name, and a right block with text and an
 * icon, each on its own background. The constructor inflates the layout, then initView reads the
 * text, drawables and text color from the homeCardValueText-style homeUnusualEvent attributes,
 * using defaults for anything unset. It then applies each value through a setter. The public
 * setters let callers restyle the row later, and each one requests a redraw.
 */
package com.yx.yunxhs.common.widgets.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yx.yunxhs.R

class HomeUnusualEventItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var inflate: View
    private lateinit var llRoot: LinearLayout
    private lateinit var ivUeIcon: ImageView
    private lateinit var tvEventName: TextView
    private lateinit var llRight: LinearLayout
    private lateinit var tvRightText: TextView
    private lateinit var ivRightIcon: ImageView

    init {
        // This must come before initView, because every findViewById there searches this inflated
        // content.
        inflate = View.inflate(context, R.layout.widget_home_unusual_event_item, this)
        initView(context, attrs)
    }

    @SuppressLint("ResourceAsColor")
    private fun initView(context: Context, attrs: AttributeSet?) {
        // indices: 0 root background, 1 left icon, 2 right background, 3 right icon, 5 right text color
        val array = context.obtainStyledAttributes(attrs, R.styleable.homeUnusualEvent)

        // Both texts fall back to empty strings when their attribute is unset.
        val ueName = array.getString(R.styleable.homeUnusualEvent_ueText) ?: ""
        val rightTxt = array.getString(R.styleable.homeUnusualEvent_ueRightText) ?: ""

        // Each getResourceId returns the given drawable when its index is unset, so a bare tag
        // still shows the default red abnormal styling.
        val allBg = array.getResourceId(
            0, R.drawable.yx_home_head_abnormal_background
        )
        val leftImg = array.getResourceId(
            1, R.drawable.home_unusual_event_ecg_flash
        )
        val rightBg = array.getResourceId(
            2,
            R.drawable.shape_home_unusual_event_right_text_bg
        )
        val rightImg = array.getResourceId(
            3, R.drawable.arrow_red_right
        )
        // When index 5 is unset, the text color falls back to the color_fffd3d3b resource value.
        val rightTextColor = array.getColor(
            5, resources.getColor(R.color.color_fffd3d3b)
        )

        // Every value has been copied out before recycling, so the setters below do not touch the
        // array.
        array.recycle()

        llRoot = inflate.findViewById(R.id.llRoot)
        ivUeIcon = inflate.findViewById(R.id.ivUeIcon)
        tvEventName = inflate.findViewById(R.id.tvEventName)
        llRight = inflate.findViewById(R.id.llRight)
        tvRightText = inflate.findViewById(R.id.tvRightText)
        ivRightIcon = inflate.findViewById(R.id.ivRightIcon)

        setLlRoot(allBg)
        setIvUeIcon(leftImg)
        setTvEventName(ueName)
        setLlRight(rightBg)
        setTvRightText(rightTxt)
        setIvRightIcon(rightImg)

        setTvRightColor(rightTextColor)
    }

    /**
     * value is a drawable resource id, not a color.
     */
    fun setLlRoot(value: Int) {
        llRoot.setBackgroundResource(value)
        // postInvalidate only schedules a redraw, so it may also be called from a non-UI thread.
        postInvalidate()
    }

    fun setIvUeIcon(value: Int) {
        ivUeIcon.setImageResource(value)
        postInvalidate()
    }

    fun setTvEventName(value: String) {
        tvEventName.text = value
        postInvalidate()
    }

    fun setLlRight(value: Int) {
        llRight.setBackgroundResource(value)
        postInvalidate()
    }

    fun setTvRightText(value: String) {
        tvRightText.text = value
        postInvalidate()
    }

    fun setIvRightIcon(value: Int) {
        ivRightIcon.setImageResource(value)
        postInvalidate()
    }

    /**
     * Because this is private, the right text color can only be set from XML.
     */
    private fun setTvRightColor(color: Int) {
        tvRightText.setTextColor(color)
        postInvalidate()
    }
}
