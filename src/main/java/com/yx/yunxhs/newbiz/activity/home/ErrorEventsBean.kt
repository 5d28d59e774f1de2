/*
 * Holds two nullable lists: HourDataItem entries under data and hourDataBean entries under
 * hourData.
 */
package com.yx.yunxhs.newbiz.activity.home

class ErrorEventsBean {
    var data:List<HourDataItem>? = null
    var hourData:List<hourDataBean>? = null
}
