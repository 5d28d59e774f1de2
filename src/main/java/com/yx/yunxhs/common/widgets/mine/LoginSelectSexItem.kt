package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * One choice of the sex selection on the sign-up screen: an icon (lssiIcon) and a name
 * (lssiText). setSelect marks it chosen; the screen keeps the two choices exclusive.
 */
class LoginSelectSexItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvSexName: TextView
    private val ivSexIcon: ImageView

    init {
        View.inflate(context, R.layout.widget_login_select_sex_item, this)
        tvSexName = findViewById(R.id.tvSexName)
        ivSexIcon = findViewById(R.id.ivSexIcon)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginSelectSexItem)
        tvSexName.text = typedArray.getString(R.styleable.LoginSelectSexItem_lssiText) ?: ""
        ivSexIcon.setImageResource(
            typedArray.getResourceId(R.styleable.LoginSelectSexItem_lssiIcon, R.drawable.login_sex_icon)
        )
        typedArray.recycle()
        setSelect(false)
    }

    fun setSelect(select: Boolean) {
        // The selected state picks the background and text colour from their selectors
        findViewById<View>(R.id.llSexRoot).isSelected = select
        tvSexName.isSelected = select
        ivSexIcon.isSelected = select
    }
}
