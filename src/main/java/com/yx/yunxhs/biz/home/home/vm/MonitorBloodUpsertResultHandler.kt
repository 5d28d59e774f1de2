/*
 * Handles a save result: a code of "0" runs the success callback, and any other code shows the
 * server message as a toast.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils

/**
 * 血压保存结果处理：成功回调，失败提示
 */
internal class MonitorBloodUpsertResultHandler(private val success: () -> Unit, private val result: BaseResult<*>) {

    fun handle() {
        // Only the exact string "0" counts as success, and a null code goes to the else branch.
        if (result.code == "0") {
            success()
        } else {
            ToastNewUtils.showToast(StringUtils.trimToEmpty(result.message))
            println("monitorBloodSelect error HomeCardViewModel")
        }
    }
}
