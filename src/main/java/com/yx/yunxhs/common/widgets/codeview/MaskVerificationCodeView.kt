package com.yx.yunxhs.common.widgets.codeview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * Row of code boxes laid over the real input field: it only shows the typed characters, one per
 * box.
 */
class MaskVerificationCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val boxes = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (i in 0 until BOX_COUNT) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(resources.getColor(R.color.color_ff333333))
            box.setBackgroundResource(R.drawable.shape_verification_code_box)
            addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            boxes.add(box)
        }
    }

    /**
     * Clears every box.
     */
    fun setEmpty() {
        boxes.forEach { it.text = "" }
    }

    /**
     * Shows content from the first box on; characters beyond the last box are not shown.
     */
    fun setContent(content: String) {
        for (i in boxes.indices) {
            boxes[i].text = if (i < content.length) content[i].toString() else ""
        }
    }

    /**
     * Sets the width of each box in pixels; the gaps share what is left of the row.
     */
    fun setmEtWidth(width: Int) {
        val margin = width / 8
        boxes.forEach {
            val params = it.layoutParams as LayoutParams
            params.width = width
            params.leftMargin = margin
            params.rightMargin = margin
            it.layoutParams = params
        }
    }

    companion object {
        // CustomizevcvView limits the input to 6 characters
        private const val BOX_COUNT = 6
    }
}
