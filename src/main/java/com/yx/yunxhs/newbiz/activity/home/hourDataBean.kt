/*
 * Holds an hour, its count as text, and HourDataItem entries.
 */
package com.yx.yunxhs.newbiz.activity.home

class hourDataBean {
    var hour: Int? = null

    var count: String? = null


    var data: List<HourDataItem>? = null
}
