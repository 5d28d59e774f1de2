package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

class DayWeekResultHandler(
    private val launcher: DayWeekLauncher,
    private val result: BaseResult<*>
) {
    operator fun invoke() {
        if (result.code == "0") {
            // The as? cast posts null for data of another type instead of throwing.
            launcher.model.homeDayWeekReport_2.postValue(result.data as? HomeDayWeekReport_2)
        } else {
            ToastNewUtils.showToast(result.message)
        }
    }
}
