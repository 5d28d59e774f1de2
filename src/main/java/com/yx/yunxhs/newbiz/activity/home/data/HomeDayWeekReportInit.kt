/*
 * Zero-argument factory returning a new, empty MutableLiveData for HomeDayWeekReport on each call.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import androidx.lifecycle.MutableLiveData
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport

internal object HomeDayWeekReportInit : () -> MutableLiveData<HomeDayWeekReport> {
    override fun invoke() = MutableLiveData<HomeDayWeekReport>()
}
