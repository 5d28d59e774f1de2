/*
 * Declares one callback for a calendar button click.
 */
package com.yx.yunxhs.biz.health

interface OnCalendarButtonClickListener {

    fun onCalendarButtonClick()
}
