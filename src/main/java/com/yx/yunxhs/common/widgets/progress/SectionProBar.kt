package com.yx.yunxhs.common.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal bar in SECTION_COUNT sections with small gaps; the sections fill from the left up to
 * progress out of 100.
 */
class SectionProBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val gap = 2 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /** 0..100 */
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /** Sets progress held within 0..100. */
    fun setProgressValue(value: Int) {
        progress = value.coerceIn(0, MAX)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sectionWidth = (width - gap * (SECTION_COUNT - 1)) / SECTION_COUNT
        val filled = width * progress.coerceIn(0, MAX) / MAX.toFloat()
        val radius = height / 2f
        for (i in 0 until SECTION_COUNT) {
            val left = i * (sectionWidth + gap)
            rect.set(left, 0f, left + sectionWidth, height.toFloat())
            paint.color = Color.parseColor("#E6F0EC")
            canvas.drawRoundRect(rect, radius, radius, paint)
            if (filled > left) {
                rect.right = Math.min(left + sectionWidth, filled)
                paint.color = Color.parseColor("#00C586")
                canvas.drawRoundRect(rect, radius, radius, paint)
            }
        }
    }

    companion object {
        private const val MAX = 100
        private const val SECTION_COUNT = 5
    }
}
