package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * Row of a person (e.g. a doctor): name, a second line (e.g. the title), and a divider below.
 */
class MinePersonSettingItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvItemName: TextView
    private val tvSecondName: TextView
    private val viewBottomLine: View

    init {
        View.inflate(context, R.layout.widget_mine_person_setting_item, this)
        tvItemName = findViewById(R.id.tvItemName)
        tvSecondName = findViewById(R.id.tvSecondName)
        viewBottomLine = findViewById(R.id.viewBottomLine)
    }

    var itemName: String?
        get() = tvItemName.text.toString()
        set(value) {
            tvItemName.text = value ?: ""
        }

    var itemSecondName: String?
        get() = tvSecondName.text.toString()
        set(value) {
            tvSecondName.text = value ?: ""
        }

    var bottomLineVisiable: Boolean
        get() = viewBottomLine.visibility == View.VISIBLE
        set(value) {
            viewBottomLine.visibility = if (value) View.VISIBLE else View.GONE
        }
}
