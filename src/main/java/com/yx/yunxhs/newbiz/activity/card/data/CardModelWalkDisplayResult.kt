/*
 * Publishes the walk record to myStepRecord only when code is "0"; otherwise shows the server
 * message, or a fixed fallback text when it is null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils

fun CardModel.handleWalkDisplayResult(result: BaseResult<MyStepRecord>) {
    if (result.code == "0") {
        myStepRecord.postValue(result.data)
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}
