package com.yx.yunxhs.common.widgets.progress

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Radar chart of one assessment: one axis per title, values from 0 to 100 (or the largest value
 * when that is higher). It holds two value sets and draws one of them: the green one (setGreenData,
 * showGreen) or the orange one (setOrangeData, showOrgane). Tapping a title shows that axis's advice
 * (setShowToast) in a bubble; scrolling the page (ScrollY) hides the bubble again.
 */
class RadarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val webPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#DDDDDD")
        strokeWidth = density
    }
    private val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CC333333") }

    private var titles: List<String> = emptyList()
    private var greenData: List<Int> = emptyList()
    private var orangeData: List<Int> = emptyList()
    private var toasts: List<String> = emptyList()
    private var showValueText = false
    private var showGreen = true
    private var toastIndex = -1
    private var lastScrollY = 0

    fun setTitles(titles: Array<String?>) {
        this.titles = titles.map { it ?: "" }
        invalidate()
    }

    fun setGreenData(data: List<Int?>) {
        greenData = data.map { it ?: 0 }
        invalidate()
    }

    fun setOrangeData(data: List<Int?>) {
        orangeData = data.map { it ?: 0 }
        invalidate()
    }

    fun setShowToast(toasts: Array<String?>) {
        this.toasts = toasts.map { it ?: "" }
    }

    fun setShowValueText(show: Boolean) {
        showValueText = show
        invalidate()
    }

    fun showGreen() {
        showGreen = true
        invalidate()
    }

    fun showOrgane() {
        showGreen = false
        invalidate()
    }

    /** The page around the chart has scrolled to scrollY; an open advice bubble is closed. */
    fun ScrollY(scrollY: Int) {
        if (scrollY != lastScrollY && toastIndex >= 0) {
            toastIndex = -1
            invalidate()
        }
        lastScrollY = scrollY
    }

    private val axisCount: Int
        get() = if (titles.isNotEmpty()) titles.size else DEFAULT_AXIS_COUNT

    private val radius: Float
        get() = Math.min(width, height) / 2f - textPaint.textSize * 3

    private fun pointX(index: Int, fraction: Float): Float =
        width / 2f + (radius * fraction * Math.sin(2 * Math.PI * index / axisCount)).toFloat()

    private fun pointY(index: Int, fraction: Float): Float =
        height / 2f - (radius * fraction * Math.cos(2 * Math.PI * index / axisCount)).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = axisCount
        if (radius <= 0) return
        // the web: five rings and the axes
        for (ring in 1..RING_COUNT) {
            val path = Path()
            for (i in 0 until count) {
                val x = pointX(i, ring / RING_COUNT.toFloat())
                val y = pointY(i, ring / RING_COUNT.toFloat())
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            canvas.drawPath(path, webPaint)
        }
        for (i in 0 until count) {
            canvas.drawLine(width / 2f, height / 2f, pointX(i, 1f), pointY(i, 1f), webPaint)
        }
        for (i in titles.indices) {
            canvas.drawText(titles[i], pointX(i, 1.25f), pointY(i, 1.25f) + textPaint.textSize / 2, textPaint)
        }
        // the shown value set
        val data = if (showGreen) greenData else orangeData
        if (data.isNotEmpty()) {
            val max = Math.max(MAX_VALUE, data.maxOrNull() ?: 0).toFloat()
            val path = Path()
            for (i in 0 until Math.min(count, data.size)) {
                val x = pointX(i, data[i] / max)
                val y = pointY(i, data[i] / max)
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            areaPaint.color = Color.parseColor(if (showGreen) "#6600C586" else "#66FF9F43")
            areaPaint.style = Paint.Style.FILL
            canvas.drawPath(path, areaPaint)
            areaPaint.color = Color.parseColor(if (showGreen) "#00C586" else "#FF9F43")
            areaPaint.style = Paint.Style.STROKE
            areaPaint.strokeWidth = 2 * density
            canvas.drawPath(path, areaPaint)
            if (showValueText) {
                for (i in 0 until Math.min(count, data.size)) {
                    canvas.drawText(data[i].toString(), pointX(i, data[i] / max), pointY(i, data[i] / max) - textPaint.textSize / 2, textPaint)
                }
            }
        }
        drawToast(canvas)
    }

    private fun drawToast(canvas: Canvas) {
        val text = toasts.getOrNull(toastIndex) ?: return
        if (text.isEmpty()) return
        val textWidth = Math.min(textPaint.measureText(text), width - 8 * density)
        val x = pointX(toastIndex, 1.25f).coerceIn(textWidth / 2 + 4 * density, width - textWidth / 2 - 4 * density)
        val y = pointY(toastIndex, 1.25f) + textPaint.textSize * 2
        val rect = RectF(x - textWidth / 2 - 4 * density, y - textPaint.textSize - 4 * density, x + textWidth / 2 + 4 * density, y + 6 * density)
        canvas.drawRoundRect(rect, 4 * density, 4 * density, bubblePaint)
        val color = textPaint.color
        textPaint.color = Color.WHITE
        canvas.drawText(text, x, y, textPaint)
        textPaint.color = color
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) return titles.isNotEmpty()
        if (event.action == MotionEvent.ACTION_UP) {
            val touchRange = textPaint.textSize * 2
            toastIndex = titles.indices.firstOrNull {
                Math.abs(event.x - pointX(it, 1.25f)) < touchRange * 2 && Math.abs(event.y - pointY(it, 1.25f)) < touchRange
            } ?: -1
            invalidate()
            return true
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val DEFAULT_AXIS_COUNT = 6
        private const val RING_COUNT = 5
        private const val MAX_VALUE = 100
    }
}
