package com.yx.yunxhs.common.widgets

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X-axis labels for a chart whose x values count days (1, 2, 3 ...): 3f is shown as "3日".
 */
class DayAxisValueFormatter(chart: BarLineChartBase<*>) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return "${value.toInt()}日"
    }
}
