package com.yx.yunxhs.newbiz.activity.home

/**
 * Count of one abnormal ECG type; type (0..15) picks the chart colour.
 */
class HourDataItem {
    var name: String? = null
    var count: String? = null
    var type: Int? = null
}
