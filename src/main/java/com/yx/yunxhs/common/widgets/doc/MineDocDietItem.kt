/*
 * Inflates a row layout into this FrameLayout and fills its name text and icon from XML
 * attributes; callers then set a time text. There are two ways to set the time: setTime changes
 * only the shown text, while setTimeByStamp also records a value. The timeStamp getter returns
 * only the value recorded by the last setTimeByStamp call, and is empty before any call.
 */
package com.yx.yunxhs.common.widgets.doc

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

/**
 * description ：饮食类型条目
 */
class MineDocDietItem : FrameLayout {
    /**
     * Assigned once in initView during construction; every setter below relies on the constructor
     * having finished.
     */
    private lateinit var tvItemName: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivItemIcon: ImageView

    private var nowTimeStamp = ""

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Must run before any setter can work, because the lateinit views are only assigned inside
        // initView.
        initView(context, attrs)
        nowTimeStamp = ""
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val view = inflate(context, R.layout.widget_mine_doc_diet_item, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.mineListItem
        )
        // Attribute index 1 becomes the label; an unset attribute gives an empty label rather than
        // null.
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        // If index 0 is unset, the icon falls back to R.drawable.home_unusual_event_ecg_bg.
        val content: Int = obtainStyledAttributes.getResourceId(0, R.drawable.home_unusual_event_ecg_bg)
        // The TypedArray is recycled before the views are touched, so no attribute reads may come
        // after this line.
        obtainStyledAttributes.recycle()
        tvItemName = view.findViewById(R.id.tvItemName)
        tvTime = view.findViewById(R.id.tvTime)
        ivItemIcon = view.findViewById(R.id.ivItemIcon)
        tvItemName.text = showLine
        ivItemIcon.setImageResource(content)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    fun setTime(time: String) {
        tvTime.text = time
    }

    /**
     * Stores the trimmed value, empty for null, for timeStamp, while the text shown is the
     * argument as passed; setTime changes only the text and leaves the stored value as it was.
     */
    fun setTimeByStamp(timeStamp: String?) {
        val str = StringUtils.trimToEmpty(timeStamp)
        nowTimeStamp = str
        tvTime.text = timeStamp
    }

    /**
     * Read-only view of the value stored by setTimeByStamp; setTime leaves it as it was.
     */
    val timeStamp: String
        get() {
        return nowTimeStamp
    }
}
