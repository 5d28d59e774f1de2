/*
 * Handles a save result for a task. Code "0" shows any server message and then calls the task's
 * success callback. Other codes show the message, or a default text if it is missing.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

internal class SaveBloodPressureResultHandler(
    private val task: SaveBloodPressureTask,
    private val result: BaseResult<*>
) {
    fun run() {
        if (result.code == "0") {
            result.message?.let { ToastNewUtils.showToast(it) }
            task.success()
        } else {
            ToastNewUtils.showToast(result.message ?: "请求失败")
        }
    }
}
