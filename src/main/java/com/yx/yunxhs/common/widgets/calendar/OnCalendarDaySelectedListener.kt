/*
 * Receives a selected year, month and day, and whether a tap chose it.
 */
package com.yx.yunxhs.common.widgets.calendar

fun interface OnCalendarDaySelectedListener {

    fun onSelected(year: Int, month: Int, day: Int, isClick: Boolean)
}
