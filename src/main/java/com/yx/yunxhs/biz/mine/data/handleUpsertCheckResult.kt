package com.yx.yunxhs.biz.mine.data

import com.veltatix.xlib.net.aplha.BaseResult

/** Calls [success] when the upsert result code is "0", otherwise logs the error. */
internal fun handleUpsertCheckResult(
    result: BaseResult<*>,
    success: () -> Unit,
) {
    // A null code or any code other than "0" takes the error branch.
    if (result.code == "0") {
        success.invoke()
    } else {
        println("habitDietUpsert error xlib")
    }
}
