/*
 * Ends the health-evaluation update by hiding the loading indicator, then calls the launcher's
 * success callback with true only when the result code is "0".
 */
package com.yx.yunxhs.newbiz.activity.home.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.common.widgets.progress.hideLoading

class HealthEvaluationResultHandler(
    private val launcher: HealthEvaluationUpdateLauncher,
    private val result: BaseResult<*>
) {
    suspend operator fun invoke()
    {
        hideLoading(launcher.activity)
        if (result.code != "0") {
            launcher.success(false)
        } else {
            launcher.success(true)
        }
    }
}
