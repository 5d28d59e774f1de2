/*
 * Handles a day/week report response: code "0" posts the data to the model, and any other code
 * shows the server message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport

class DayWeekResultHandler(
    private val launcher: DayWeekLauncher,
    private val result: BaseResult<*>
) {
    operator fun invoke() {
        if (result.code == "0") {
            // The safe cast gives null when data is not a HomeDayWeekReport, so observers receive
            // null.
            launcher.model.homeDayWeekReportLiveData.postValue(result.data as? HomeDayWeekReport)
        } else {
            ToastNewUtils.showToast(result.message)
        }
    }
}
