package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.yx.yunxhs.R

/**
 * Settings row: a title (msiTitle), then on the right an optional text (msiRightText), an optional
 * switch that only shows a state (msiShowSwitch; the row itself takes the clicks) and an arrow
 * (msiShowArrow, shown by default).
 */
class MineSettingsItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvRightText: TextView
    private val swStatus: SwitchCompat

    init {
        View.inflate(context, R.layout.widget_mine_settings_item, this)
        tvRightText = findViewById(R.id.tvRightText)
        swStatus = findViewById(R.id.swStatus)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineSettingsItem)
        findViewById<TextView>(R.id.tvItemName).text =
            typedArray.getString(R.styleable.MineSettingsItem_msiTitle) ?: ""
        tvRightText.text = typedArray.getString(R.styleable.MineSettingsItem_msiRightText) ?: ""
        val showSwitch = typedArray.getBoolean(R.styleable.MineSettingsItem_msiShowSwitch, false)
        val showArrow = typedArray.getBoolean(R.styleable.MineSettingsItem_msiShowArrow, true)
        typedArray.recycle()
        swStatus.visibility = if (showSwitch) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.ivArrow).visibility = if (showArrow) View.VISIBLE else View.GONE
    }

    fun setSwitchStatus(isOn: Boolean) {
        swStatus.isChecked = isOn
    }

    fun setRightText(text: String) {
        tvRightText.text = text
    }
}
